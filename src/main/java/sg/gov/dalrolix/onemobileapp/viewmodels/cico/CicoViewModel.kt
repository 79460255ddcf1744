package sg.gov.dalrolix.onemobileapp.viewmodels.cico

import sg.gov.dalrolix.onemobileapp.address.ClockInOutViewModel

/** The clock-in/out view model under the name the reason screens use. */
typealias CicoViewModel = ClockInOutViewModel
