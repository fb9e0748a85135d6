/*
 * Robolectric tests for the e-passport flow. A press on button_scan starts CaptureActivity for a
 * result. The activity turns the returned extras into a ScanResult and navigates from
 * FirstFragment to SecondFragment, passing the ScanResult as an argument, and SecondFragment binds
 * its fields to views. After each result is delivered, the tests idle the main looper for one
 * simulated second, because the navigation runs as a delayed post and would not have happened yet.
 * The first test reaches the screen through NECModule.openDeepLink; the others build the activity
 * directly.
 */
package com.telvonor.Epassport

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import com.facebook.react.bridge.ReactApplicationContext
import com.telvonor.NECModule
import com.telvonor.R
import nec.com.epassport.mrzreader.CaptureActivity
import nec.com.epassport.mrzreader.Result
import net.sf.scuba.data.Gender
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EpassportActivityTest {

    @Test
    fun deepLinkOpensTheScreenWhoseScanResultIsHandedToTheSecondScreen() {
        // A bare Activity acts as the React host. onHostResume makes it the context's current
        // activity, which openDeepLink needs before it starts anything (NECModuleTest shows that
        // nothing starts without it).
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        NECModule(ReactApplicationContext(main).apply { onHostResume(main) }).openDeepLink("com.telvonor.EPASSPORT", "value1")
        // The link must stay inside this app's package and carry openDeepLink's second argument
        // under getString(3705).
        val link = shadowOf(main).nextStartedActivity
        assertEquals(main.packageName, link.`package`)
        assertEquals("value1", link.getStringExtra(NativeCore.getString(3705)))
        // The screen is found by resolving the intent through the package manager, as Android
        // would. asSubclass then fails the test with ClassCastException if the resolved activity
        // is not an EpassportActivity.
        val screen = main.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        // The activity is built with the link as its launch intent, so it sees the deep-link
        // extras.
        val activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(EpassportActivity::class.java), link).setup().get()
        activity.findViewById<Button>(R.id.button_scan).performClick()

        // The intent recorded for a result is passed back unchanged in receiveResult, so
        // Robolectric can match it to its request code.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, started.intent.component!!.className)
        // The default false means an absent ybie(3820) extra fails the test as well.
        assertTrue(started.intent.getBooleanExtra(NativeCore.ybie(3820), false))
        // A scan as the capture screen would return it: a document number under ybie(3808) and a
        // surname under ybie(3810).
        val data = Intent().putExtra(NativeCore.ybie(3808), "C1234567").putExtra(NativeCore.ybie(3810), "TRAN")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        // idleFor moves the paused looper's clock ahead one second, so delayed posts run as well
        // as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(R.id.SecondFragment, Navigation.findNavController(activity, R.id.nav_host_fragment_epassport).currentDestination!!.id)
        // The nav host is the activity's primary navigation fragment, and its child manager's
        // primary fragment is the current destination; the cast fails unless that is
        // SecondFragment.
        val second = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SecondFragment
        val scan = second.requireArguments().getParcelable<ScanResult>(NativeCore.ybie(3819))!!
        assertEquals("C1234567", scan.documentNumber)
        assertEquals("TRAN", scan.surname)
        // SecondFragment reads the result under ybie(1779): it shows it only when that hidden key
        // equals the sender's ybie(3819).
    }

    @Test
    fun detailedScanPutsTheSurnameInItsSlot() {
        // Built with no launch intent extras, unlike the deep-link path. The dates are typed as
        // YYMMDD, so 900101 and 300101.
        val activity = Robolectric.buildActivity(EpassportActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editTextPassportNo).setText("C1234567")
        activity.findViewById<EditText>(R.id.editTextDOB).setText("900101")
        activity.findViewById<EditText>(R.id.editTextExpiryDate).setText("300101")
        activity.findViewById<Button>(R.id.button_scan).performClick()
        // setInstance replaces the static Result before the result arrives, so the handling sees
        // this DG1 (document number C1234567, gender FEMALE) rather than whatever an earlier test
        // left there.
        Result.setInstance(Result().apply { dg1.documentNumber = "C1234567"; dg1.gender = Gender.FEMALE })
        // Given names and surname come under separate keys, and the asserts below check that each
        // lands in its own ScanResult field.
        val data = Intent().putExtra(NativeCore.ybie(3800), "C1234567").putExtra(NativeCore.ybie(3801), "AN")
            .putExtra(NativeCore.ybie(3810), "TRAN")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val second = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SecondFragment
        // On this path the argument is looked up under ybie(3806).
        val scan = second.requireArguments().getParcelable<ScanResult>(NativeCore.ybie(3806))!!
        assertEquals("C1234567", scan.documentNumber)
        assertEquals("TRAN", scan.surname)
        assertEquals("AN", scan.givenNames)
    }

    @Test
    fun turningTheScreenBeforeTheResultIsShownKeepsTheAppRunning() {
        // The controller is kept, not just the activity, so that recreate can destroy and rebuild
        // the screen later.
        val controller = Robolectric.buildActivity(EpassportActivity::class.java).setup()
        controller.get().findViewById<Button>(R.id.button_scan).performClick()
        val started = shadowOf(controller.get()).nextStartedActivityForResult
        // Only a document number comes back; the screen is then turned before the looper runs the
        // posted navigation.
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(NativeCore.ybie(3808), "C1234567"))
        // The fragment that got the result is gone when its delayed navigation runs.
        controller.recreate()
        // The delayed navigation runs only now, after recreate. The test passes if it throws
        // nothing and the new activity stays where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // controller.get() is the recreated activity, whose graph starts at FirstFragment.
        assertEquals(R.id.FirstFragment, Navigation.findNavController(controller.get(), R.id.nav_host_fragment_epassport).currentDestination!!.id)
    }

    @Test
    fun secondScreenShowsTheResult() {
        // A real 4x4 PNG in Base64 gives the fragment decodable image data, so the two drawable
        // asserts check image binding.
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val photo = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
        val fragment = SecondFragment()
        // The same photo string fills both image slots. The asserts show that the first argument
        // feeds textViewID and the eighth, 079, feeds textViewCountryCode.
        fragment.arguments = bundleOf(NativeCore.ybie(1779) to
            ScanResult("C1234567", "TRAN", "AN", "900101", "F", "VNM", "300101", "079", photo, photo))
        // A plain FragmentActivity hosts the fragment with no navigation graph, and commitNow
        // attaches it synchronously so requireView works right away.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.requireView()
        assertEquals("C1234567", view.findViewById<TextView>(R.id.textViewID).text.toString())
        assertEquals("079", view.findViewById<TextView>(R.id.textViewCountryCode).text.toString())
        assertNotNull(view.findViewById<ImageView>(R.id.cropImage).drawable)
        assertNotNull(view.findViewById<ImageView>(R.id.fullImage).drawable)
    }
}
