package com.alrovo.lib_beauty_resource.ui.entity;

import com.faceunity.entity.Effect;

import java.util.ArrayList;

/**
 * The effects the anchor can pick, with their label and effect type (1 = sticker props).
 */
public enum EffectEnum {

    EFFECT_NONE("无", 1),
    EFFECT_CAT_EARS("猫耳", 1),
    EFFECT_RABBIT_EARS("兔耳", 1),
    EFFECT_SUNGLASSES("墨镜", 1),
    EFFECT_CROWN("皇冠", 1),
    EFFECT_HEARTS("爱心", 1);

    private final String mDescription;
    private final int mEffectType;

    EffectEnum(String description, int effectType) {
        mDescription = description;
        mEffectType = effectType;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The values of one effect type, in declaration order.
     */
    public static ArrayList<EffectEnum> getValuesByEffectType(int effectType) {
        ArrayList<EffectEnum> values = new ArrayList<>();
        for (EffectEnum value : values()) {
            if (value.mEffectType == effectType) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * One Effect per value of the type, in the same order as getValuesByEffectType.
     */
    public static ArrayList<Effect> getEffectsByEffectType(int effectType) {
        ArrayList<Effect> effects = new ArrayList<>();
        for (int i = getValuesByEffectType(effectType).size(); i > 0; i--) {
            effects.add(new Effect());
        }
        return effects;
    }
}
