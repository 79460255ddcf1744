/*
 * Opens the detail screen for one medical bill: onCreate reads the bill from the launching intent,
 * and onPostCreate, which runs afterwards, hands it to a detail fragment shown in the main
 * container.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity

import android.os.Bundle
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalBillDetailFragment

class MedicalBillDetailActivity : BaseStandardActivity(){

    private lateinit var bill: MedicalBillDisplay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, makes this cast throw, so callers must put a
        // MedicalBillDisplay under this key.
        bill = intent.getSerializableExtra("bill_records") as MedicalBillDisplay
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        replaceRootFragment(
            mainContainer.id,
            MedicalBillDetailFragment().apply {
                setBillDisplay(bill)
            },
            getString(R.string.details)
        )
    }
}
