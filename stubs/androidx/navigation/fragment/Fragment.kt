// Stand-in for the Kotlin extension of navigation-fragment-ktx, which no registry here serves; it
// hands on to the served navigation-fragment.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
