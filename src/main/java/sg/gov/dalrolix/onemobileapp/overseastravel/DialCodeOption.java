/*
 * Pairs a dial code with a display name, both required non-null, and hands the code to Indexable
 * as its search index, so index-based search matches on the code rather than the name.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel;

import kotlin.jvm.internal.Intrinsics;

import sg.gov.dalrolix.core.model.search.Indexable;

public final class DialCodeOption implements Indexable {
    private final String code;
    private final String name;

    public DialCodeOption(String code, String name) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(name, "name");
        this.code = code;
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    @Override // sg.gov.dalrolix.core.model.search.Indexable
    public String getIndex() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }
}
