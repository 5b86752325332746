/*
 * Wraps CurrentProfile values, built in input order from API Man records.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.Man

data class ListOfProfiles(var mans: List<CurrentProfile>){
    companion object{
        val empty: ListOfProfiles
            get() = ListOfProfiles(mans = listOf<CurrentProfile>())

        fun setFromAPI(profile: List<Man>): ListOfProfiles {
            var result: ListOfProfiles = empty
            for (man in profile){
                // empty is a fresh object per access, so this append touches no shared instance.
                result.mans = result.mans + CurrentProfile.setFromAPI(man)
            }
            return result
        }
    }
}
