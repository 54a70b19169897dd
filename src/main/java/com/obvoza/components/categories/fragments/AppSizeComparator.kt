/*
 * Orders RecentApp items by size, largest first, because the second argument's size is compared
 * against the first's.
 */
package com.obvoza.components.categories.fragments

import models.RecentApp

internal object AppSizeComparator : java.util.Comparator<RecentApp>
{
	override fun compare(rhs: RecentApp, lhs: RecentApp): Int
	{
		return lhs.getSize().compareTo(rhs.getSize())
	}
}
