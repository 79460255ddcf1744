package sg.gov.dalrolix.onemobileapp.multipersona.activities;

import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;

/**
 * Placeholder so that the medical and dental screens compile while the persona screen is being
 * written by its own developer; that screen replaces this file.
 */
public class SelectPersonaActivity extends BaseActivity {
}
