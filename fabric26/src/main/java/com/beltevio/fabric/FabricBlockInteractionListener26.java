package com.beltevio.fabric;

import com.beltevio.enginecore.painttablet.PaintTabletCoords;
import com.beltevio.fabric.paint.PaintPremiumGate;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Painting on paint tablets. Each right-click on a tablet's interaction element draws with the
 * held dye at the face pixel the player looks at; clicks that follow each other closely (a held
 * button repeats every 4 ticks) join into one stroke, drawn as a line from the previous point.
 */
public final class FabricBlockInteractionListener26 {
    /** Clicks at most this many ticks apart continue the stroke. */
    private static final long STROKE_GAP_TICKS = 5L;
    private static final double REACH = 6.0D;
    private static final int BRUSH_RADIUS = 1;

    private record StrokePoint(ServerLevel level, BlockPos pos, Direction face, int x, int y) {}

    private static final Map<UUID, Long> LAST_INTERACT_TICK = new ConcurrentHashMap<>();
    /** Whether the latest click came soon enough after the one before to continue its stroke. */
    private static final Map<UUID, Boolean> CONTINUES_STROKE = new ConcurrentHashMap<>();
    private static final Map<UUID, StrokePoint> LAST_POINT = new ConcurrentHashMap<>();

    private FabricBlockInteractionListener26() {}

    /** Records a click on a tablet's interaction element; call before {@link #startDrawing}. */
    public static void noteVirtualPaintInteract(ServerPlayer player) {
        long now = player.level().getGameTime();
        Long prev = LAST_INTERACT_TICK.put(player.getUUID(), now);
        CONTINUES_STROKE.put(player.getUUID(), prev != null && now - prev <= STROKE_GAP_TICKS);
    }

    /**
     * Ray-casts from the player's eye to the tablet face in view and draws there with the held
     * drawing item: from the stroke's previous point when the stroke continues on the same face
     * plane, else a dot. Items that do not paint draw nothing; colours other than black need a
     * paid account ({@link PaintPremiumGate}, which sends the shop hint).
     */
    public static void startDrawing(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        byte color = FabricPolymerBlocks.getColorFromDye(held);
        if (color == -1) return;

        Vec3 eye = player.getEyePosition(1.0f);
        Vec3 end = eye.add(player.getViewVector(1.0f).normalize().scale(REACH));
        BlockHitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) return;
        BlockPos pos = hit.getBlockPos();
        if (!FabricPolymerBlocks.isPaintablePlankBlock(level.getBlockState(pos).getBlock())) return;

        if (PaintPremiumGate.blockColoredPaintWithMessageIfNeeded(player, held)) return;

        Direction face = hit.getDirection();
        Vec3 loc = hit.getLocation();
        int[] px = facePixel(face, loc.x - pos.getX(), loc.y - pos.getY(), loc.z - pos.getZ());
        StrokePoint point = new StrokePoint(level, pos.immutable(), face, px[0], px[1]);

        UUID id = player.getUUID();
        StrokePoint prev = LAST_POINT.put(id, point);
        boolean continues = Boolean.TRUE.equals(CONTINUES_STROKE.get(id))
                && prev != null && prev.level() == level && prev.face() == face
                && planeCoord(face, prev.pos()) == planeCoord(face, pos);
        StrokePoint from = continues ? prev : point;
        PaintTabletBlockEntity.drawLineAcrossBlocks(level, from.pos(), pos, face,
                from.x(), from.y(), point.x(), point.y(), BRUSH_RADIUS, color);
    }

    /**
     * Face pixel (0..127 each) of a point given in block-local coordinates: x to the right and y
     * downwards as a player looking at the face sees it (the engine's PaintTabletCoords space).
     */
    static int[] facePixel(Direction face, double fx, double fy, double fz) {
        double u;
        double v;
        switch (face) {
            case NORTH -> { u = 1 - fx; v = 1 - fy; }
            case SOUTH -> { u = fx; v = 1 - fy; }
            case EAST -> { u = 1 - fz; v = 1 - fy; }
            case WEST -> { u = fz; v = 1 - fy; }
            case UP -> { u = fx; v = fz; }
            default -> { u = fx; v = 1 - fz; }
        }
        return new int[] {toPixel(u), toPixel(v)};
    }

    private static int toPixel(double f) {
        return Math.max(0, Math.min(127, (int) Math.floor(f * PaintTabletCoords.PIXELS_PER_BLOCK)));
    }

    private static int planeCoord(Direction face, BlockPos pos) {
        return switch (face.getAxis()) {
            case X -> pos.getX();
            case Y -> pos.getY();
            case Z -> pos.getZ();
        };
    }
}
