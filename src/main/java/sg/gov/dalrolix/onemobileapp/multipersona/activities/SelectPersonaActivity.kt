package sg.gov.dalrolix.onemobileapp.multipersona.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import sg.gov.dalrolix.core.common.model.Persona
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.multipersona.fragments.SelectPersonaFragment

/**
 * Hosts SelectPersonaFragment for the module screens, which start it for a result (request 175)
 * with the extras moduleName, isSwitch, moduleId and screenName, and read RESULT_OK and the
 * chosen role's name in "role_name".
 */
class SelectPersonaActivity : BaseActivity(), SelectPersonaFragment.PersonaListener {

    private lateinit var fragment: SelectPersonaFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragment = SelectPersonaFragment()
        fragment.setup(
            this,
            intent.getStringExtra("moduleName") ?: "",
            intent.getBooleanExtra("isSwitch", false),
            intent.getStringExtra("moduleId") ?: "",
            0,
            intent.getStringExtra("screenName") ?: ""
        )
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onPersonaChosen(persona: Persona, roleCode: Int, firstLoad: Boolean, personaCount: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra("role_name", persona.stext))
        finish()
    }

    override fun onClose(moduleId: String) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onSingleRole(roleCode: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra("role_name", fragment.personas.firstOrNull()?.stext))
        finish()
    }
}
