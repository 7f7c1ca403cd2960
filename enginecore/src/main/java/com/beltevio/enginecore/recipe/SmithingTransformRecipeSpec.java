package com.beltevio.enginecore.recipe;

/** A smithing upgrade: the base item (full id) becomes the result item (full id). */
public record SmithingTransformRecipeSpec(String baseItemId, String resultItemId) {
}
