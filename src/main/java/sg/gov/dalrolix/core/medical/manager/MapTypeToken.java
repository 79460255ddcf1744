package sg.gov.dalrolix.core.medical.manager;

import e.f.a.b.t.b_2;

import java.util.Map;

/**
 * Carries the Map<String, Object> type argument passed to the mapper in UpdateClaimCallback.
 */
class MapTypeToken extends b_2<Map<String, Object>> {
    final UpdateClaimCallback outer;

    MapTypeToken(UpdateClaimCallback outerClass) {
        this.outer = outerClass;
    }
}
