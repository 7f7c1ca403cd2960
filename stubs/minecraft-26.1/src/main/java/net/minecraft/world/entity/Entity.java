// Stand-in for Minecraft 26.1's Entity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements ServerEntity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean silent;
    private boolean invisible;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public int getId() { return id; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /**
     * Always 0 here, so the eye position is the feet position. Real entities take their eye height
     * from their dimensions.
     */
    public float getEyeHeight() { return 0.0f; }

    public Vec3 getEyePosition(float partialTicks) { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * This only sets a flag, while the real method removes the entity from its level through its
     * removal callback.
     */
    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, this, sound, getSoundSource(), volume, pitch);
    }

    @Override
    public int trackedId() { return id; }

    @Override
    public String spawnInfo() {
        return "type=" + type + " pos=" + position() + " yaw=" + yRot + " pitch=" + xRot;
    }

    @Override
    public void writeTrackedData(RegistryFriendlyByteBuf buf) {
        if (invisible) buf.writeUtf("invisible ");
    }
}
