/*
 * Shows one tutorial image whose drawable id travels in the fragment arguments under ARG_IMAGE.
 * newInstance writes the id, onCreate reads it back, and onCreateView inflates the layout, binds
 * the ImageView and draws the image in that order, because the view must exist before the image is
 * set. The host activity must implement OnFragmentInteractionListener.
 */
package com.ixlatix.nokepro.ui.tutorial

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.extensions.getDrawableHelper
import kotlin.jvm.JvmStatic

private const val ARG_IMAGE       = "image"

class TutorialFragment : Fragment() {

    private var imageId: Int? = null
    private lateinit var imageView: ImageView

    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments imageId stays null. Bundle.getInt returns 0 when the key is absent.
        arguments?.let {
            imageId = it.getInt(ARG_IMAGE)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tutorial, container, false)
        setViews(view)
        displayImage()
        return view
    }

    /**
     * Set view references
     */
    private fun setViews(view: View) {
        imageView = view.findViewById(R.id.image_view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException.
        listener = if (context is OnFragmentInteractionListener) context
        else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment keeps no reference to the activity it has left.
        listener = null
    }

    private fun displayImage() {
        // Does nothing when the fragment has no activity or when the helper returns no drawable
        // for imageId.
        activity?.let { activity ->
            activity.getDrawableHelper(imageId)?.let { image ->
                imageView.setImageDrawable(image)
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(drawableId: Int) = TutorialFragment().apply {
            arguments = Bundle().apply { putInt(ARG_IMAGE, drawableId) }
        }
    }
}
