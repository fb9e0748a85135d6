package scratch

import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions
import com.zenlabex.gsd.liveness.TestCamera
import com.zenlabex.gsd.liveness.internal.FaceImageAnalyser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchTest {
    @Test
    fun t() {
        val image = TestCamera.frame(200, 30)
        thread {
            try {
                val v = FirebaseVisionImage.fromMediaImage(image, 3)
                println("SCR vision ${v.width}x${v.height}")
                val faces = Tasks.await(FirebaseVision.getInstance().getVisionFaceDetector(FirebaseVisionFaceDetectorOptions.Builder().build()).detectInImage(v))
                println("SCR faces ${faces.size} ${faces[0].boundingBox} ${faces[0].getContour(1).points.size}")
                val a = FaceImageAnalyser { println("SCR got $it ${it?.image?.width}x${it?.image?.height}"); it?.cropEyes()?.forEach { b -> println("SCR eye ${b.width}x${b.height}") } }
                a.analyse(image, 270)
            } catch (e: Throwable) { e.printStackTrace(System.out) }
        }.join()
    }
}
