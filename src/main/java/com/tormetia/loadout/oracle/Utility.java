/*
 * Builds display strings for item lists from Android string resources. One helper joins a cosmetic
 * name with its style name in parentheses; the other wraps a localized rarity name in an HTML font
 * tag whose color depends on the rarity level from Constant.
 */
package com.tormetia.loadout.oracle;

import android.content.Context;

public class Utility {

    /**
     * Both ids are string resource ids; for example, names "Helm" and "Gold" yield "Helm (Gold)".
     */
    public static String getCosmeticWithStyle(Context context, int cosmeticId, int styleId) {
        return context.getString(cosmeticId) + " (" + context.getString(styleId) + ")";
    }

    /**
     * Each known level gets its own color; for example, RARITY_RARE (2) yields the localized rare
     * name inside a font tag with color '#4B69FF'.
     */
    public static String getStringFormatRarity(Context context, int rarity) {
        String s;
        switch (rarity) {
            case Constant.RARITY_COMMON:
                s = "<font color='#B0C3D9'>" +
                        context.getString(R.string.rarity_common) +
                        "</font>";
                break;
            case Constant.RARITY_UNCOMMON:
                s = "<font color='#5E98D9'>" +
                        context.getString(R.string.rarity_uncommon) +
                        "</font>";
                break;
            case Constant.RARITY_RARE:
                s = "<font color='#4B69FF'>" +
                        context.getString(R.string.rarity_rare) +
                        "</font>";
                break;
            case Constant.RARITY_MYTHICAL:
                s = "<font color='#8847FF'>" +
                        context.getString(R.string.rarity_mythical) +
                        "</font>";
                break;
            case Constant.RARITY_LEGENDARY:
                s = "<font color='#D32CE6'>" +
                        context.getString(R.string.rarity_legendary) +
                        "</font>";
                break;
            case Constant.RARITY_ANCIENT:
                s = "<font color='#EB4B4B'>" +
                        context.getString(R.string.rarity_ancient) +
                        "</font>";
                break;
            case Constant.RARITY_IMMORTAL:
                s = "<font color='#E4AE39'>" +
                        context.getString(R.string.rarity_immortal) +
                        "</font>";
                break;
            case Constant.RARITY_ARCANA:
                s = "<font color='#ADE55C'>" +
                        context.getString(R.string.rarity_arcana) +
                        "</font>";
                break;
            // Covers RARITY_BASE and any value outside the listed cases, using the same color as
            // common with the base label.
            default:
                s = "<font color='#B0C3D9'>" +
                        context.getString(R.string.rarity_base) +
                        "</font>";
                break;
        }

        return s;
    }

}
