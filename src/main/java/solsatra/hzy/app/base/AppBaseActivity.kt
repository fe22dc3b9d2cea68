package solsatra.hzy.app.base

import hzy.app.networklibrary.base.BaseActivity

/** The app's base screen. */
abstract class AppBaseActivity : BaseActivity()
