package sg.gov.dalrolix.onemobileapp.leave.fragments

import java.util.Calendar
import sg.gov.dalrolix.onemobileapp.util2.AppUtils

fun isSameDay(first: Calendar?, second: Calendar?): Boolean = AppUtils.isSameDay(first, second)
