package sg.gov.dalrolix.core.medical.manager;

import e.f.a.b.t.b_2;

import java.util.Map;

/**
 * The same Map<String, Object> type carrier as MapTypeToken, tied to
 * DeleteOnFailClaimExpandCallback.
 */
class DeleteOnFailMapTypeToken extends b_2<Map<String, Object>> {
    final DeleteOnFailClaimExpandCallback outer;

    DeleteOnFailMapTypeToken(DeleteOnFailClaimExpandCallback outerClass) {
        this.outer = outerClass;
    }
}
