package com.obvoza.components.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.CombinedSettingsBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.obvoza.security.fox.R

/**
 * The settings screen with a tab per settings area. The "type" argument picks the tab it opens on.
 */
class CombinedSettingsFragment : Fragment() {

    /**
     * The tabs, in the order they show: each with its title and the fragment class that fills its
     * page.
     */
    enum class Type(val titleRes: Int, val pageClassName: String) {
        DEVICE_SECURITY(R.string.settings_tab_device_security, "com.obvoza.settings.fragments.SettingsFragment"),
        PRIVATE_ACCESS(R.string.settings_tab_private_access, "com.bravetro.android.ui.connected.PrivateAccessDashboardFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CombinedSettingsBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = Type.entries.size

            override fun createFragment(position: Int): Fragment =
                childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, Type.entries[position].pageClassName)
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(Type.entries[position].titleRes)
        }.attach()
        val type = arguments?.getSerializable("type") as? Type ?: Type.DEVICE_SECURITY
        binding.viewPager.setCurrentItem(type.ordinal, false)
        return binding.root
    }
}
