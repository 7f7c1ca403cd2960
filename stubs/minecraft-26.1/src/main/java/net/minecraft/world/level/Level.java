// Stand-in for Minecraft 26.1's Level.
package net.minecraft.world.level;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /**
     * A fixed seed makes every run's sound seeds repeat; Minecraft's level random is not seeded
     * this way.
     */
    protected final Random random = new Random(26L);

    /**
     * Always false here, so every stub level acts as a server; Minecraft's client level returns
     * true.
     */
    public boolean isClientSide() { return false; }

    public Random getRandom() { return random; }

    public abstract BlockState getBlockState(BlockPos pos);

    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

    public abstract BlockEntity getBlockEntity(BlockPos pos);

    public abstract boolean addFreshEntity(Entity entity);

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), category, volume, pitch);
    }

    public void playSound(Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch) {
        playSeededSound(source, x, y, z, sound, category, volume, pitch, random.nextLong());
    }

    public void playSound(Entity source, Entity at, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, at.getX(), at.getY(), at.getZ(), BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), category, volume, pitch);
    }

    public abstract void playSeededSound(Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category,
                                         float volume, float pitch, long seed);

    /**
     * Steps through whole cells and returns the first whose state is neither air nor light, as if
     * it were a full cube, ignoring ClipContext's block and fluid modes; Minecraft tests each
     * block's shape.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.from;
        Vec3 d = ctx.to.subtract(from);
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] dir = {d.x, d.y, d.z};
        double[] start = {from.x, from.y, from.z};
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            tDelta[a] = dir[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[a]);
            double edge = dir[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            tMax[a] = dir[a] == 0 ? Double.POSITIVE_INFINITY : edge * tDelta[a];
        }
        Direction face = Direction.UP;
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            if (!state.isAir() && !state.is(Blocks.LIGHT)) return new BlockHitResult(from.add(d.scale(t)), face, pos, false);
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[a];
            tMax[a] += tDelta[a];
            cell[a] += dir[a] > 0 ? 1 : -1;
            face = a == 0 ? (dir[a] > 0 ? Direction.WEST : Direction.EAST)
                    : a == 1 ? (dir[a] > 0 ? Direction.DOWN : Direction.UP)
                    : (dir[a] > 0 ? Direction.NORTH : Direction.SOUTH);
        }
        return BlockHitResult.miss(ctx.to, face, BlockPos.containing(ctx.to.x, ctx.to.y, ctx.to.z));
    }
}
