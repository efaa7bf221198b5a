/*
 * An intro page fragment that inflates the shared intro_page layout.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.lordadex.voicechanger.R

class IntroFragmentTwo : Fragment(R.layout.intro_page)
