/*
 * Integer codes for how cache and network sources are combined, 0 (no cache) through 4 (cache
 * only); these are the policy values getData in CachePolicyKt branches on.
 */
package sg.gov.dalrolix.core.common.manager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CachePolicy {
    public static final int CACHE_ELSE_NETWORK = 3;
    public static final int CACHE_THEN_NETWORK = 1;

    public static final Companion Companion = new Companion(null);

    public static final int NETWORK_ELSE_CACHE = 2;
    public static final int NO_CACHE = 0;
    public static final int ONLY_CACHE = 4;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
