// Stand-in for Minecraft 26.1's Equippable component.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Keeps only slot and asset; Minecraft's Equippable also carries sounds, overlays, allowed
 * entities and more.
 */
public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    @Override
    public String toString() {
        return "{slot=" + slot.getName() + assetId.map(a -> ",asset_id=" + a).orElse("") + "}";
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private ResourceKey<EquipmentAsset> asset;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> asset) {
            this.asset = asset;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, Optional.ofNullable(asset));
        }
    }
}
