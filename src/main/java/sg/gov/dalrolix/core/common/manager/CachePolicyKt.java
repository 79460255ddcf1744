package sg.gov.dalrolix.core.common.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CachePolicyKt {
    /**
     * Runs the cache and network suppliers per policy. 1 ignores the cache result and returns
     * network's. 2 and 3 return false when the first source succeeds, else the second's result. 0
     * uses network only and 4 cache only.
     */
    public static final boolean getData(int policy, Function0<Boolean> cache, Function0<Boolean> network) {
        Intrinsics.checkNotNullParameter(cache, "cache");
        Intrinsics.checkNotNullParameter(network, "network");
        if (policy != 0) {
            if (policy == 1) {
                cache.invoke();
                return network.invoke().booleanValue();
            }else if(policy == 2){
                if (network.invoke().booleanValue()) {
                    return false;
                } else {
                    return cache.invoke().booleanValue();
                }
            }
            else if(policy == 3){
                if (cache.invoke().booleanValue()) {
                    return false;
                } else {
                    return network.invoke().booleanValue();
                }
            }
            else if(policy == 4){
                return cache.invoke().booleanValue();
            }else {
                return false;
            }
        } else {
            return network.invoke().booleanValue();
        }
    }

}
