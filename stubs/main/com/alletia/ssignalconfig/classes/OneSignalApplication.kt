// Stand-in for the maker's push configuration library, which can't be had here: the Application base class.
package com.alletia.ssignalconfig.classes

import android.app.Application

open class OneSignalApplication : Application()
