/*
 * Exposes LocationFormatterKt.truncateDecimals as a top-level function that keeps six decimals by
 * default.
 */
package sg.gov.dalrolix.onemobileapp.util

import sg.gov.dalrolix.onemobileapp.util2.LocationFormatterKt

fun truncateDecimals(str: String, maxDecimals: Int = 6): String = LocationFormatterKt.truncateDecimals(str, maxDecimals)
