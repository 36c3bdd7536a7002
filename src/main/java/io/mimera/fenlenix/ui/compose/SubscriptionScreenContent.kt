package io.mimera.fenlenix.ui.compose

import B.A0_2
import C9.g0_2
import G.s0_2
import X.N3_2
import Z.D1_2
import Z.F1_2
import Z.u0_2

/**
 * Two-argument content lambda for SubscriptionActivity. p1 must be a Z.l_2 and p2 a Number, or the
 * casts throw ClassCastException. activity is only handed to the click and change handlers.
 */
class SubscriptionScreenContent(@JvmField val activity: SubscriptionActivity) :
    kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Z.l_2
        // When the masked p2 equals 2 and s() returns true, the whole body is skipped through y().
        // Nothing is emitted and checkedState is not read.
        if (((p2 as Number).toInt() and 0xb) == 2 && composer.s()) {
            composer.y()
        } else {
            val scrollState = A0_2.d(composer)
            val empty = Z.l_2.a_2.a
            // remembered checkbox state, checked at first
            var rememberedState = composer.f()
            // The state is created only when f() returns the empty marker. Otherwise the stored
            // object is cast and used, so the initial true is applied only when it is first
            // created.
            if (rememberedState === empty) {
                rememberedState = Kb.e_2.H(true, D1_2.a)
                composer.D(rememberedState)
            }
            @Suppress("UNCHECKED_CAST")
            val checkedState = rememberedState as u0_2<Boolean>
            // Three pairs, each built from two string resources. Each pair becomes one row in the
            // loop, in this order.
            val featureRows = E3.b.H(
                g0_2(E.e_2.M(2131952913, composer), E.e_2.M(2131952910, composer)),
                g0_2(E.e_2.M(2131952914, composer), E.e_2.M(2131952911, composer)),
                g0_2(E.e_2.M(2131952915, composer), E.e_2.M(2131952912, composer))
            )
            val modifier = androidx.compose.ui.e_2.a_2.b
            val fillMaxSize = androidx.compose.foundation.layout.g_2.c_3
            val background = androidx.compose.foundation.a_2.b(fillMaxSize, R9.a_2.u, app.util2.V_2.a)
            val topStart = l0.c.a_2.a

            // outer box
            val boxPolicy = G.h_2.e(topStart, false)
            val boxKey = composer.E()
            val boxLocals = composer.A()
            val boxModifier = androidx.compose.ui.c.c(composer, background)
            val nodeConstructor = J0.h_2.a_2.b_4
            // Every node below repeats this check. Unless u() is a Z.f_2, q5.a_2.m() is called and
            // a NullPointerException is thrown, so no node is started on any other kind of u().
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            // When m() is true, a new node is made from nodeConstructor through v(); otherwise B()
            // is called instead. Either way the same four setters then run in the same order:
            // measure policy, locals, key, modifier.
            if (composer.m()) {
                composer.v(nodeConstructor)
            } else {
                composer.B()
            }
            val setMeasurePolicy = J0.h_2.a_2.g_4
            F1_2.a(composer, boxPolicy, setMeasurePolicy)
            val setLocals = J0.h_2.a_2.f_4
            F1_2.a(composer, boxLocals, setLocals)
            val setKey = J0.h_2.a_2.j
            // The key setter runs only when m() is true or f() differs from boxKey, so an
            // unchanged key is not written again on a later pass.
            if (composer.m() || composer.f() != boxKey) {
                A2.c.b(boxKey, composer, boxKey, setKey)
            }
            val setModifier = J0.h_2.a_2.d_4
            F1_2.a(composer, boxModifier, setModifier)
            val boxScope = androidx.compose.foundation.layout.c.a

            // scrolling column
            val scrollModifier = A0_2.e(fillMaxSize, scrollState)
            val top = G.d_2.c
            val start = l0.c.a_2.m
            val columnPolicy = G.o.a(top, start, composer, 0)
            val columnKey = composer.E()
            val columnLocals = composer.A()
            val columnModifier = androidx.compose.ui.c.c(composer, scrollModifier)
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(nodeConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, columnPolicy, setMeasurePolicy)
            F1_2.a(composer, columnLocals, setLocals)
            if (composer.m() || composer.f() != columnKey) {
                A2.c.b(columnKey, composer, columnKey, setKey)
            }
            F1_2.a(composer, columnModifier, setModifier)

            // header images
            val fillMaxWidth = androidx.compose.foundation.layout.g_2.a
            // Six header images, each at fillMaxWidth with its own ratio value. The fourth and
            // fifth share the same value.
            val imageModifier1 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.63716817f)
            B.a0_2.a(O0.b.a(2131231610, composer, 6), null, imageModifier1, null, null, 0.0f, null, composer, 440, 120)
            val imageModifier2 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.72f)
            B.a0_2.a(O0.b.a(2131231611, composer, 6), null, imageModifier2, null, null, 0.0f, null, composer, 440, 120)
            val imageModifier3 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.6741573f)
            B.a0_2.a(O0.b.a(2131231612, composer, 6), null, imageModifier3, null, null, 0.0f, null, composer, 440, 120)
            val imageModifier4 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.7058824f)
            B.a0_2.a(O0.b.a(2131231613, composer, 6), null, imageModifier4, null, null, 0.0f, null, composer, 440, 120)
            val imageModifier5 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.7058824f)
            B.a0_2.a(O0.b.a(2131231614, composer, 6), null, imageModifier5, null, null, 0.0f, null, composer, 440, 120)
            val imageModifier6 = androidx.compose.foundation.layout.b.a(fillMaxWidth, 0.42303172f)
            B.a0_2.a(O0.b.a(2131231615, composer, 6), null, imageModifier6, null, null, 0.0f, null, composer, 440, 120)

            // centered title, subtitle and feature rows
            val titlePadding = androidx.compose.foundation.layout.f_2.f(fillMaxWidth, 16f, 34f)
            val titlePolicy = G.o.a(top, l0.c.a_2.n, composer, 48)
            val titleKey = composer.E()
            val titleLocals = composer.A()
            val titleModifier = androidx.compose.ui.c.c(composer, titlePadding)
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(nodeConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, titlePolicy, setMeasurePolicy)
            F1_2.a(composer, titleLocals, setLocals)
            if (composer.m() || composer.f() != titleKey) {
                A2.c.b(titleKey, composer, titleKey, setKey)
            }
            F1_2.a(composer, titleModifier, setModifier)
            val typography = R9.d_2.b
            val titleFont = typography.f
            val textColor = R9.a_2.p
            val titleStyle = S0.I_2.a(0, 16777214, textColor, 0L, 0L, 0L, null, titleFont, null, null, null)
            val title = E.e_2.M(2131952917, composer)
            N3_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65534)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 14f), composer)
            val subtitleStyle = S0.I_2.a(0, 16777214, textColor, 0L, 0L, 0L, null, typography.b, null, null, null)
            N3_2.b(E.e_2.M(2131952916, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subtitleStyle, composer, 0, 0, 65534)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 14f), composer)
            // e(561679879) opens a group that the H() after the loop closes. The two must stay
            // paired and wrap only the loop.
            composer.e(561679879)
            // Every row is followed by a 14f item, the last row included. So the gap before the
            // 54f item below is 14 + 54 = 68.
            for (feature in featureRows as List<g0_2>) {
                SubscriptionComponents.featureRow(feature, composer, 0)
                A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 14f), composer)
            }
            composer.H()
            // Closes the title column. The 54f item after it belongs to the scrolling column.
            composer.I()
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 54f), composer)

            // plan details column
            val detailsPadding = androidx.compose.foundation.layout.f_2.g(androidx.compose.foundation.layout.g_2.c(modifier), 16f, 0.0f, 2)
            val detailsPolicy = G.o.a(G.d_2.c, start, composer, 0)
            val detailsKey = composer.E()
            val detailsLocals = composer.A()
            val detailsModifier = androidx.compose.ui.c.c(composer, detailsPadding)
            val detailsConstructor = J0.h_2.a_2.a()
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(detailsConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, detailsPolicy, J0.h_2.a_2.c())
            F1_2.a(composer, detailsLocals, J0.h_2.a_2.e())
            val detailsSetKey = J0.h_2.a_2.b()
            if (composer.m() || composer.f() != detailsKey) {
                A2.c.b(detailsKey, composer, detailsKey, detailsSetKey)
            }
            F1_2.a(composer, detailsModifier, J0.h_2.a_2.d())
            // The details column has two headers with the same style. The first header has three
            // benefit lines and the second has ten. Each header is followed by 8f, lines are 4f
            // apart, and the two groups are 26f apart.
            val firstHeaderStyle = S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().d(), null, null, null)
            N3_2.b(E.e_2.M(2131952934, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, firstHeaderStyle, composer, 0, 0, 65534)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 8f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952931, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952932, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952933, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 26f), composer)
            val secondHeaderStyle = S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().d(), null, null, null)
            N3_2.b(E.e_2.M(2131952904, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, secondHeaderStyle, composer, 0, 0, 65534)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 8f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952894, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952896, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952897, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952898, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952899, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952900, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952901, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952902, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952903, composer), composer, 0)
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 4f), composer)
            SubscriptionComponents.benefitLine(S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().e(), null, null, null), E.e_2.M(2131952895, composer), composer, 0)
            // No spacer follows the last benefit line. The 48f item comes after the column closes.
            composer.I()
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 48f), composer)

            // row of two clickable links separated by "|"
            val rowFill = androidx.compose.foundation.layout.g_2.c(modifier)
            // Two clickable boxes, each 109f by 38f, with the "|" text between them. Each box
            // centres its text.
            val rowPolicy = s0_2.b(G.d_2.e, l0.c.a_2.j, composer, 6)
            val rowKey = q5.a_2.h(composer)
            val rowLocals = composer.A()
            val rowModifier = androidx.compose.ui.c.c(composer, rowFill)
            val rowConstructor = J0.h_2.a_2.a()
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(rowConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, rowPolicy, J0.h_2.a_2.c())
            F1_2.a(composer, rowLocals, J0.h_2.a_2.e())
            val rowSetKey = J0.h_2.a_2.b()
            if (composer.m() || composer.f() != rowKey) {
                A2.c.b(rowKey, composer, rowKey, rowSetKey)
            }
            F1_2.a(composer, rowModifier, J0.h_2.a_2.d())
            val linkWidth = androidx.compose.foundation.layout.g_2.p(modifier, 109f)
            val linkSize = androidx.compose.foundation.layout.g_2.d(linkWidth, 38f)
            // Like checkedState, this object is made only when f() returns the empty marker. The
            // left link, the right link and the icon each hold their own object, read in that
            // order.
            var leftInteraction = composer.f()
            if (leftInteraction === empty) {
                leftInteraction = A.I_2.f()
                composer.D(leftInteraction)
            }
            // Taps on the left box go to LeftLinkClick with the activity. The right box uses
            // RightLinkClick in the same way.
            val leftClickable = androidx.compose.foundation.b.b(linkSize, leftInteraction as F.k_2, null, false, null, LeftLinkClick(activity), 28)
            val center = l0.c.a_2.e
            val leftPolicy = G.h_2.e(center, false)
            val leftKey = q5.a_2.h(composer)
            val leftLocals = composer.A()
            val leftModifier = androidx.compose.ui.c.c(composer, leftClickable)
            val leftConstructor = J0.h_2.a_2.a()
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(leftConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, leftPolicy, J0.h_2.a_2.c())
            F1_2.a(composer, leftLocals, J0.h_2.a_2.e())
            val leftSetKey = J0.h_2.a_2.b()
            if (composer.m() || composer.f() != leftKey) {
                A2.c.b(leftKey, composer, leftKey, leftSetKey)
            }
            F1_2.a(composer, leftModifier, J0.h_2.a_2.d())
            val leftStyle = S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().j, null, null, null)
            N3_2.b(E.e_2.M(2131952920, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, leftStyle, composer, 0, 0, 65534)
            // Each I() closes the most recently opened node: first the left link box, later the
            // right link box, then the row.
            composer.I()
            val separatorFont = R9.d_2.a().j
            N3_2.b("|", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, separatorFont, null, null, null), composer, 6, 0, 65534)
            val rightSize = androidx.compose.foundation.layout.g_2.d(androidx.compose.foundation.layout.g_2.p(modifier, 109f), 38f)
            var rightInteraction = composer.f()
            if (rightInteraction === empty) {
                rightInteraction = A.I_2.f()
                composer.D(rightInteraction)
            }
            val rightClickable = androidx.compose.foundation.b.b(rightSize, rightInteraction as F.k_2, null, false, null, RightLinkClick(activity), 28)
            val rightPolicy = G.h_2.e(center, false)
            val rightKey = q5.a_2.h(composer)
            val rightLocals = composer.A()
            val rightModifier = androidx.compose.ui.c.c(composer, rightClickable)
            val rightConstructor = J0.h_2.a_2.a()
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(rightConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, rightPolicy, J0.h_2.a_2.c())
            F1_2.a(composer, rightLocals, J0.h_2.a_2.e())
            val rightSetKey = J0.h_2.a_2.b()
            if (composer.m() || composer.f() != rightKey) {
                A2.c.b(rightKey, composer, rightKey, rightSetKey)
            }
            F1_2.a(composer, rightModifier, J0.h_2.a_2.d())
            val rightStyle = S0.I_2.a(0, 16777214, R9.a_2.c(), 0L, 0L, 0L, null, R9.d_2.a().j, null, null, null)
            N3_2.b(E.e_2.M(2131952893, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, rightStyle, composer, 0, 0, 65534)
            composer.I()
            // Closes the row. The next I() closes the scrolling column, so the 137f item is the
            // column's last child.
            composer.I()
            A.x_2.c(androidx.compose.foundation.layout.g_2.d(modifier, 137f), composer)
            // Closing the scrolling column here puts the icon and the checkbox in the outer box
            // after it. They sit outside the scrolled content, so scrollModifier does not apply to
            // them.
            composer.I()

            // icon button in the top-start corner
            val iconSize = androidx.compose.foundation.layout.g_2.l(boxScope.a(modifier, topStart), 48f)
            var iconInteraction = composer.f()
            if (iconInteraction === empty) {
                iconInteraction = A.I_2.f()
                composer.D(iconInteraction)
            }
            val iconClickable = androidx.compose.foundation.b.b(iconSize, iconInteraction as F.k_2, null, false, null, TopIconClick(activity), 28)
            val iconPolicy = G.h_2.e(topStart, false)
            val iconKey = q5.a_2.h(composer)
            val iconLocals = composer.A()
            val iconModifier = androidx.compose.ui.c.c(composer, iconClickable)
            val iconConstructor = J0.h_2.a_2.a()
            if (composer.u() !is Z.f_2) {
                q5.a_2.m()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.v(iconConstructor)
            } else {
                composer.B()
            }
            F1_2.a(composer, iconPolicy, J0.h_2.a_2.c())
            F1_2.a(composer, iconLocals, J0.h_2.a_2.e())
            val iconSetKey = J0.h_2.a_2.b()
            if (composer.m() || composer.f() != iconKey) {
                A2.c.b(iconKey, composer, iconKey, iconSetKey)
            }
            F1_2.a(composer, iconModifier, J0.h_2.a_2.d())
            val iconAlign = boxScope.a(modifier, center)
            B.a0_2.a(O0.b.a(2131231283, composer, 6), null, iconAlign, null, null, 0.0f, null, composer, 56, 120)
            composer.I()

            // checkbox at the bottom
            D9.k_2.a(
                androidx.compose.foundation.layout.f_2.i(androidx.compose.foundation.layout.f_2.g(boxScope.a(modifier, l0.c.a_2.h), 16f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 30f, 7),
                E.e_2.M(2131952889, composer),
                0L,
                isChecked(checkedState),
                CheckedChange(activity, checkedState),
                composer,
                0,
                4
            )
            // Closes the outer box. The checkbox above reads isChecked(checkedState) while
            // composing. It gets CheckedChange with both activity and checkedState, 16f side
            // padding and a 30f bottom inset.
            composer.I()
        }
        return fa.u_2.a
    }

    companion object {
        /**
         * Reads the current value of the state. The checkbox starts checked because the state is
         * created with true.
         */
        @JvmStatic
        fun isChecked(state: u0_2<Boolean>): Boolean {
            return state.value
        }
    }
}
