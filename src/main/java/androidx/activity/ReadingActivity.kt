/*
 * Displays a single story. The story is passed as a StoryModel in the launching intent's extras. A
 * file name is built from its title, that asset's bytes are read, and the text returned by
 * CryptUtils.decrypt with BaseApplication.decryptKey goes into a scrolling text view under the
 * title. Both the file name and the heading come from the StoryModel, so it must be set before
 * anything else in onCreate.
 */
package androidx.activity

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import androidx.core.base.BaseAdActivity
import androidx.core.base.BaseApplication
import androidx.core.utils.CryptUtils
import app.model.StoryModel
import com.ultimateghostdetector.emfghostdetector.databinding.ReadingBinding
import java.io.InputStream

class ReadingActivity : BaseAdActivity() {

    lateinit var binding: ReadingBinding
    lateinit var storyModel: StoryModel

    companion object {
        const val UNSET = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.apply {
            // The !! requires the launching intent to carry this extra under the same key that
            // StoriesActivity uses when it starts this screen.
            storyModel = getParcelable("EXTRA_STORY_MODEL")!!
        }

        // Only spaces are replaced before lowercasing, so a title of "The Old House" becomes
        // "the_old_house.crypt", which is opened under the stories/ asset folder.
        val fileName = storyModel.title.replace(" ", "_").lowercase() + ".crypt"
        var inputStream: InputStream? = null
        var buffer: ByteArray? = null
        try {
            inputStream = resources.assets.open("stories/$fileName")
            val fileSize = inputStream.available()
            // The buffer is sized from available() and filled by one read call; exceptions from
            // opening or reading are caught and discarded.
            buffer = ByteArray(fileSize)
            inputStream.read(buffer)
        } catch (e: Exception) {
            e.message
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                e.message
            }
        }

        val decryptedText = CryptUtils.decrypt(String(buffer!!), BaseApplication.decryptKey)
        // An empty result leaves the text view showing whatever text the layout gave it.
        if (decryptedText.isNotEmpty())
            binding.tvReading.text = decryptedText

        //Back Button
        binding.ivBack.setOnClickListener {
            //remove activity from back stack and move to previous one
            finish()
        }
        binding.tvTitle.text = storyModel.title
        // ScrollingMovementMethod lets the TextView scroll its own content when the story is
        // longer than the view.
        binding.tvReading.movementMethod = ScrollingMovementMethod()
    }
}
