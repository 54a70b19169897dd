/*
 * Binds onboarding items into pages that show a Lottie animation with a title and a text. The
 * controller creates one view holder per item, and bind fills it from the item.
 */
package app.onboarding

import ru.surfstudio.android.easyadapter.controller.BindableItemController as ItemAdapter
import android.view.ViewGroup
import android.widget.TextView
import com.obvoza.security.fox.R
import com.airbnb.lottie.LottieAnimationView
import model.OnboardingItem
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder as ItemViewHolder

class OnboardingAdapter : ItemAdapter<OnboardingItem, OnboardingAdapter.OnboardingViewHolder>() {

    /**
     * The item's id serves as its identity within the adapter.
     */
    override fun getItemId(data: OnboardingItem): Any {
        return data.id
    }
    override fun createViewHolder(parent: ViewGroup): OnboardingViewHolder {
        return OnboardingViewHolder(parent)
    }

    inner class OnboardingViewHolder(parent: ViewGroup) : ItemViewHolder<OnboardingItem>(
        parent,
        R.layout.item_onboarding_new
    ) {

        val animationView: LottieAnimationView = itemView.findViewById(R.id.v_anim)
        private val textView: TextView = itemView.findViewById(R.id.tv_text)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        override fun bind(item: OnboardingItem) {
            // The asset folder is set before the animation so that images the animation refers to
            // can be found in that folder.
            animationView.setImageAssetsFolder(item.imageAssetsFolder)
            animationView.setAnimation(item.animation)
            // Playback starts again each time an item is bound.
            animationView.playAnimation()

            textView.setText(item.text)
            titleView.setText(item.title)
        }
    }
}
