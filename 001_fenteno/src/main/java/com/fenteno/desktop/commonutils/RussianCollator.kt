package com.fenteno.desktop.commonutils

import java.text.Collator
import java.text.RuleBasedCollator
import java.util.Locale

/**
 * Russian ordering: space and ASCII punctuation, then digits, then all capital Cyrillic letters,
 * then all small ones. Ё and ё sit right after Е and е, so "Ёж" sorts after "Еж" and before "Жук".
 */
object RussianCollator {
    val locale = Locale("ru", "RU")


    /**
     * Non-digit ASCII symbols are quoted because the collator's rule syntax reserves them. The
     * joined text reads "< ' ' < '!' < … < 0 < 1 < … < я ".
     */
    private val sortedRule =
        listOf(
            (' '..'/').map { "'$it'" }, // space and punctuation: !"#$%&'()*+,-./
            ('0'..'9'), // digits
            (':'..'@').map { "'$it'" },
            ('['..'`').map { "'$it'" },
            ('{'..'~').map { "'$it'" },
            ('А'..'Е'), // capital CYRILLIC letters
            listOf('Ё'), // unique character Ё (ё)
            ('Ж'..'Я'), // remaining CYRILLIC letters
            ('а'..'е'), // small CYRILLIC letters
            listOf('ё'), // unique character Ё (ё)
            ('ж'..'я') // remaining CYRILLIC letters
        )
            .flatten()
            .joinToString(" < " , prefix = "< " , postfix = " ")
    /**
     * Every rule step uses "<", a primary difference, so even at PRIMARY strength case is not
     * folded: "Яблоко" sorts before "арбуз".
     */
    val collator: Collator = RuleBasedCollator(sortedRule).apply {
        strength = Collator.PRIMARY
    }



}
