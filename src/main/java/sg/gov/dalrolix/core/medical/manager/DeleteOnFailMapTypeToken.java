package sg.gov.dalrolix.core.medical.manager;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * The same Map<String, Object> type carrier as MapTypeToken, tied to
 * ClaimExpandCallback.
 */
class DeleteOnFailMapTypeToken extends TypeReference<Map<String, Object>> {
    final ClaimExpandCallback outer;

    DeleteOnFailMapTypeToken(ClaimExpandCallback outerClass) {
        this.outer = outerClass;
    }
}
