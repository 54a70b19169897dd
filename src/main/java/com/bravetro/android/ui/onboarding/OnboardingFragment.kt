/*
 * Runs the onboarding pager. A ViewPager2 shows slides from OnboardingViewModel, and the next
 * button, button text and current page stay in step with the view model through LiveData
 * observers. The view reports page swipes back to the view model, and a login event opens
 * LoginActivity and finishes the current activity. The binding is valid only between onCreateView
 * and onDestroyView, and all observers use viewLifecycleOwner.
 */
package com.bravetro.android.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bravetro.android.login.presentation.view.LoginActivity
import ui.binding.FragmentOnboardingBinding
import onboardingmodel.OnboardingViewModel
import app.onboarding.OnboardingAdapter
import onboardingstate.OnboardingState
import ru.surfstudio.android.easyadapter.EasyAdapter
import ru.surfstudio.android.easyadapter.ItemList

class OnboardingFragment : Fragment() {

    /**
     * The view model is scoped to this fragment. NONE skips locking, since it is only used on the
     * main thread.
     */
    private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[OnboardingViewModel::class.java]
    }

    private val slideAdapter = EasyAdapter()
    private val listBuilder = OnboardingAdapter()

    private var _binding: FragmentOnboardingBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun observeViewModel() {
        with(binding) {
            btnNext.setOnClickListener { viewModel.onNext() }

            viewModel.slides.observe(viewLifecycleOwner) { slides ->
                slideAdapter.setItems(ItemList.create().addAll(slides, listBuilder))
            }

            viewModel.buttonText.observe(viewLifecycleOwner) { text ->
                btnNext.setText(text!!)
            }

            viewModel.currentPage.observe(viewLifecycleOwner) { page ->
                if (page == null || vpSlides.currentItem != page) {
                    vpSlides.setCurrentItem(page!!, true)
                }
            }

            viewModel.loginEvent.observe(viewLifecycleOwner) { event ->
                val state = event.take() ?: return@observe

                when (state) {
                    is OnboardingState.NavigateToLogin -> requireActivity().run {
                        startActivity(Intent(this, LoginActivity::class.java))
                        // Finishing the host activity keeps the back button from returning to
                        // onboarding.
                        finish()
                    }
                }
            }
        }
    }

    private fun setupViewPager() {
        with(binding) {
            // This cast depends on ViewPager2 holding its RecyclerView as child zero.
            val recyclerView = vpSlides.getChildAt(0) as RecyclerView
            recyclerView.configureRecyclerView()

            vpSlides.adapter = slideAdapter
            vpSlides.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.onPageSelected(position)
                }
            })

            vIndicators.setViewPager(vpSlides)
        }
    }

    private fun RecyclerView.configureRecyclerView() {
        // Removing the item animator and the overscroll effect stops flicker and edge glow while
        // slides change.
        itemAnimator = null
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before the observers run, so the first slides and page land in a
        // pager that has an adapter.
        setupViewPager()
        observeViewModel()
    }

    companion object
}
