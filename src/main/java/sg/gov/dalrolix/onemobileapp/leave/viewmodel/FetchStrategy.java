package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import kotlin.jvm.functions.Function0;

/**
 * Fetch strategies for reading data from cache and/or network.
 * Results: 0 = nothing fetched, 1 = cache, 2 = network, 4 = cache and network.
 */
public final class FetchStrategy {

    /**
     * Holds no state, so all callers share this one instance.
     */
    public static final FetchStrategy INSTANCE = new FetchStrategy();

    private FetchStrategy() {
        // This utility class is not publicly instantiable.
    }

    //List of strategies: 0 = both, 1 = cache or network, 2 = network only
    public int fetch(int strategy, Function0<Boolean> cacheFunc, Function0<Boolean> networkFunc) {

        // Any strategy other than 0, 1 or 2 returns 0 without invoking either function.
        return strategy != 0
                ? (strategy != 1
                ? (strategy != 2
                ? 0
                //GET from network
                : fetchNetworkOnly(networkFunc))
                : fetchCacheOrNetwork(cacheFunc, networkFunc))
                : fetchBoth(cacheFunc, networkFunc);

    }

    /**
     * Cache first, network only if the cache has nothing.
     * Returns 0 if both fail.
     * @param cacheFunc
     * @param networkFunc
     * @return
     */
    public int fetchCacheOrNetwork(Function0<Boolean> cacheFunc, Function0<Boolean> networkFunc) {

        // The network is invoked only when the cache returns false.
        if (!cacheFunc.invoke()) {
            //Only Network
            if (networkFunc.invoke()) {
                return 2;
            }else{
                return 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * Fetch both cache and network.
     * @param cacheFunc
     * @param networkFunc
     * @return
     */
    public int fetchBoth(Function0<Boolean> cacheFunc, Function0<Boolean> networkFunc) {

        // Both are always invoked, cache first, even when the cache succeeds. A true from each
        // gives 4.
        boolean cacheBooleanValue = cacheFunc.invoke();
        boolean networkBooleanValue = networkFunc.invoke();

        return cacheBooleanValue && networkBooleanValue
                ? 4
                : cacheBooleanValue
                ? 1
                : networkBooleanValue
                ? 2
                : 0;
    }

    /**
     * Fetch network only
     *
     * @param networkFunc
     * @return
     */

    public int fetchNetworkOnly(Function0<Boolean> networkFunc) {

        return networkFunc.invoke() ? 2 : 0;
    }

}
