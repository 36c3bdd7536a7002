package app.selector

import Ia.N_2

// Identity selector: when picking the most specific member of each overridable group, a member stands for itself.
object OverridableGroupSelector : (N_2) -> N_2 {
    /**
     * Returns the argument unchanged, so selecting applies no filtering or mapping.
     */
    override fun invoke(overridableGroup: N_2): N_2 = overridableGroup
}
