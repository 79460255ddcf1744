/*
 * Pairs a nullable result of type T with a nullable error of type S.
 */
package sg.gov.dalrolix.core.leave.model

data class LeaveResponse<T, S>(
    val data: T?,
    val error: S?
)
