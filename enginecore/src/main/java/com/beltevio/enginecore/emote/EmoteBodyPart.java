package com.beltevio.enginecore.emote;

/** Player model limbs used for emote skin selection. */
public enum EmoteBodyPart {
    HEAD("head", false),
    BODY("body", false),
    RIGHT_ARM("arm_r", true),
    LEFT_ARM("arm_l", true),
    RIGHT_LEG("leg_r", false),
    LEFT_LEG("leg_l", false);

    private final String modelId;
    /**
     * True only for the two arms, the only parts whose model differs between classic and slim
     * skins.
     */
    private final boolean arm;

    EmoteBodyPart(String modelId, boolean arm) {
        this.modelId = modelId;
        this.arm = arm;
    }

    public String modelId() {
        return modelId;
    }

    /** Arms get the {@code arm_*s} id used for slim (Alex) skins; other parts keep their model id. */
    public String slimModelId() {
        return arm ? modelId + "s" : modelId;
    }

    public boolean isArm() {
        return arm;
    }
}
