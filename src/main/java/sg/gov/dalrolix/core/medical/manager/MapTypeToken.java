/*
 * Carries the Map<String, Object> target type for Jackson's readValue in UpdateClaimCallback.
 */
package sg.gov.dalrolix.core.medical.manager;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class MapTypeToken extends TypeReference<Map<String, Object>> {
    final UpdateClaimCallback outer;

    MapTypeToken(UpdateClaimCallback outerClass) {
        this.outer = outerClass;
    }
}
