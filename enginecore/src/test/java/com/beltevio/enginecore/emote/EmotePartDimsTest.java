/*
 * Checks the three-number part sizes EmotePartDims returns. Head, body and legs keep fixed sizes,
 * and the model id tail gets the same 4, 12, 4 as a limb.
 */
package com.beltevio.enginecore.emote;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EmotePartDimsTest {

    @Test
    void slimSkinsNarrowOnlyTheArms() {
        for (EmoteBodyPart arm : new EmoteBodyPart[]{EmoteBodyPart.RIGHT_ARM, EmoteBodyPart.LEFT_ARM}) {
            assertArrayEquals(new int[]{4, 12, 4}, EmotePartDims.forPart(arm, false));
            // A slim skin cuts only the arms' first size from 4 to 3.
            assertArrayEquals(new int[]{3, 12, 4}, EmotePartDims.forPart(arm, true));
        }
        assertArrayEquals(new int[]{8, 8, 8}, EmotePartDims.forPart(EmoteBodyPart.HEAD, true));
        assertArrayEquals(new int[]{8, 12, 4}, EmotePartDims.forPart(EmoteBodyPart.BODY, true));
        assertArrayEquals(new int[]{4, 12, 4}, EmotePartDims.forPart(EmoteBodyPart.LEFT_LEG, true));
        assertArrayEquals(new int[]{4, 12, 4}, EmotePartDims.forModelId("tail"));
    }
}
