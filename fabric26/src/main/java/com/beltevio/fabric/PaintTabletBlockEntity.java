/*
 * Keeps a paint tablet block whose six faces each show a filled map held in an item frame hung on
 * that face, and draws player strokes into those maps' pixel data. The server tick runs in a fixed
 * order: after a one-tick delay it recovers or allocates one map id per face, then builds a
 * Polymer interaction hitbox, then attaches it to the chunk, then respawns or repairs the frames
 * on every tick. Right-clicks on the hitbox go first to ordinary item use against the block, and
 * start drawing only if that use did not consume the click. Left-clicks break the block. Strokes
 * enter through drawLineAcrossBlocks or drawLine, which rasterize into the face's map colors and
 * push a partial map packet to players, or a full map update if no packet could be built. Many
 * engine calls are found by probing constructors and methods by signature, and most failures are
 * swallowed so a tick or a click simply does less.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.math.BlockPos3i;
import com.beltevio.engineapi.math.Face;
import com.beltevio.enginecore.map.DirtyRect;
import com.beltevio.enginecore.map.MapRaster;
import com.beltevio.enginecore.painttablet.PaintTabletCoords;
import com.beltevio.fabric.compat.LightEngineCompat26;
import com.beltevio.fabric.compat.MapIdCompat26;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.elements.InteractionElement;
import eu.pb4.polymer.virtualentity.api.elements.VirtualElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Per-instance state is the face-to-map-id table plus three flags that record how far setup has
 * got, and serverTick reads all three.
 */
public class PaintTabletBlockEntity extends BlockEntity {
    /**
     * Six directions, so setup counts as complete only when every face, including UP and DOWN,
     * holds a map id.
     */
    private static final int MAP_FACE_COUNT = Direction.values().length;
    /**
     * Ids are kept as the objects MapIdCompat26 returns and are turned into plain ints only to
     * save them or to compare them.
     */
    private final EnumMap<Direction, Object> mapIds = new EnumMap<>(Direction.class);
    /**
     * Set once all six ids exist, either at the end of a tick or in loadAdditional, and after that
     * initializeMaps is no longer called.
     */
    private boolean initialized = false;
    /**
     * Cleared by destroyVirtuals so that serverTick rebuilds the hitbox element on its next run.
     */
    private boolean interactionInitialized = false;
    /**
     * Holds the single interaction element, and that element is the block's clickable hitbox.
     */
    private final ElementHolder interactionHolder = new ElementHolder();
    /**
     * Guards ensureInteractionAttached so the holder is attached to the chunk once per build, and
     * it is reset whenever the holder is destroyed.
     */
    private boolean interactionAttached = false;

    /**
     * A value of -1 means no init tick is scheduled yet, and both serverTick and loadAdditional
     * treat it that way.
     */
    private long mapsInitEarliestGameTime = -1L;

    /**
     * Static, keyed by player and shared by every tablet, so each player gets at most one virtual
     * interaction per game tick across all tablets together.
     */
    private static final Map<UUID, Long> LAST_VIRTUAL_INTERACT_TICK = new ConcurrentHashMap<>();

    private static final Map<UUID, Long> LAST_DELEGATE_LOG_TICK = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_VIRTUAL_LOG_TICK = new ConcurrentHashMap<>();

    // Prevent recursion when delegating non-dye interactions.
    private static final ThreadLocal<Boolean> IN_DELEGATED_INTERACT = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Reads true only on the thread that is currently inside delegateNonDyeInteractAt, and that
     * method checks it to refuse a nested call.
     */
    public static boolean isDelegatedInteractInProgress() {
        return Boolean.TRUE.equals(IN_DELEGATED_INTERACT.get());
    }

    /**
     * Bound to the block entity type that FabricPolymerBlocks registers.
     */
    public PaintTabletBlockEntity(BlockPos pos, BlockState state) {
        super(FabricPolymerBlocks.PAINT_TABLET_BLOCK_ENTITY_TYPE, pos, state);
    }

    /**
     * Runs every server tick and is safe to call repeatedly: each stage checks its own flag, so
     * only the frame upkeep does work on every tick.
     */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, PaintTabletBlockEntity be) {
        if (level == null) return;
        // An unloaded position gets no work at all, so nothing is spawned or looked up there.
        if (!level.isLoaded(pos)) return;

        if (!be.initialized) {
            // Delay map init by one tick.
            if (be.mapsInitEarliestGameTime < 0) {
                // Example: the first tick at game time 100 schedules 101 and returns, and the tick
                // at 101 runs the init.
                be.mapsInitEarliestGameTime = level.getGameTime() + 1;
            }
            if (level.getGameTime() < be.mapsInitEarliestGameTime) return;

            be.initializeMaps(level);
            // If any face failed to get an id, the flag stays false and the next tick tries again
            // for the missing faces only, with no new delay because the scheduled time is already
            // in the past.
            if (be.mapIds.size() == MAP_FACE_COUNT) be.initialized = true;
        }

        if (!be.interactionInitialized) {
            be.initializeInteractionElements(level);
            be.interactionInitialized = true;
        }

        be.ensureInteractionAttached(level);
        // Frames are checked on every tick, so a frame that is broken, duplicated or missing its
        // map is corrected within one tick.
        be.ensureFrames(level);
    }

    /**
     * For each face that has no id, adopts the map id shown by a frame already hanging on that
     * face, and returns true if at least one face was filled this way.
     */
    private boolean recoverMapIdsFromExistingFrames(ServerLevel level) {
        boolean any = false;

        for (Direction dir : Direction.values()) {
            if (mapIds.containsKey(dir)) continue;

            BlockPos framePos = worldPosition.relative(dir);
            // The box covers the whole neighbour cell, and the facing filter keeps only frames
            // hung on this tablet's face, not frames on other blocks that share the cell.
            List<ItemFrame> frames = level.getEntitiesOfClass(
                    ItemFrame.class,
                    new AABB(framePos),
                    f -> trueFacing(f) == dir
            );

            for (ItemFrame frame : frames) {
                ItemStack stack = frame.getItem();
                // Frames holding anything other than a filled map are passed over and left in
                // place.
                if (stack == null || stack.isEmpty() || stack.getItem() != Items.FILLED_MAP) continue;

                int id = MapIdCompat26.getAsInt(stack);
                // A negative value means no id could be read from the stack.
                if (id < 0) continue;

                Object persisted = MapIdCompat26.fromPersistedInt(id);
                if (persisted != null) {
                    mapIds.put(dir, persisted);
                    any = true;
                }
                // Stops at the first frame with a readable id, even when converting that id
                // returned null and the face stays empty.
                break;
            }
        }

        return any;
    }

    /**
     * Recovery from frames runs only when no id is known at all, so ids read from a save are never
     * mixed with ids taken from frames.
     */
    private void initializeMaps(ServerLevel level) {
        boolean recovered = false;
        if (mapIds.isEmpty()) {
            recovered = recoverMapIdsFromExistingFrames(level);
        }

        boolean allocated = false;

        for (Direction dir : Direction.values()) {
            if (mapIds.containsKey(dir)) continue;

            ItemStack blank = createBlankMap(level);
            Object rawMapId = MapIdCompat26.getRawMapIdValue(blank);
            // If the new map's id can't be read, the face stays missing and serverTick retries it
            // on a later tick.
            if (rawMapId == null) continue;

            mapIds.put(dir, rawMapId);
            MapItemSavedData data = ensureMapStateExists(level, rawMapId);
            if (data != null) {
                try {
                    // Clears every pixel to colour 0 so a newly allocated face starts blank, and
                    // setDirty marks the map data to be saved.
                    Arrays.fill(data.colors, (byte) 0);
                    data.setDirty();
                } catch (Throwable ignored) {}
            }
            allocated = true;
        }

        if (allocated || recovered) {
            // Marks the block entity as changed only when the id table actually changed, so that
            // saveAdditional writes the new ids.
            setChanged();
        }
    }

    /**
     * Returns a new filled map centred at 0,0 at scale 0, trying static MapItem factories with 7,
     * then 6, then 5 parameters. Any exception ends all probing and falls back to a plain
     * filled-map stack.
     */
    private static ItemStack createBlankMap(ServerLevel level) {
        // scale=0 => map area 128x128 (matches tablet pixel size)
        Object dimensionKey = null;
        try {
            // If the dimension can't be obtained, the key stays null and the 7-parameter form is
            // never matched.
            dimensionKey = level.getClass().getMethod("dimension").invoke(level);
        } catch (Throwable ignored) {}

        try {
            // (level, x, z, scale, boolean, boolean, dimension)
            for (Method m : MapItem.class.getMethods()) {
                if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                if (m.getReturnType() != ItemStack.class) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 7
                        && p[0].isInstance(level)
                        && p[1] == int.class
                        && p[2] == int.class
                        && (p[3] == int.class || p[3] == byte.class)
                        && p[4] == boolean.class
                        && p[5] == boolean.class
                        && dimensionKey != null
                        && p[6].isInstance(dimensionKey)) {
                    return (ItemStack) m.invoke(null, level, 0, 0, (byte) 0, false, false, dimensionKey);
                }
            }

            // (level, x, z, scale, boolean, boolean)
            for (Method m : MapItem.class.getMethods()) {
                if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                if (m.getReturnType() != ItemStack.class) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 6
                        && p[0].isInstance(level)
                        && p[1] == int.class
                        && p[2] == int.class
                        && p[3] == byte.class
                        && p[4] == boolean.class
                        && p[5] == boolean.class) {
                    return (ItemStack) m.invoke(null, level, 0, 0, (byte) 0, false, false);
                }
            }

            // (level, x, z, scale, boolean)
            for (Method m : MapItem.class.getMethods()) {
                if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                if (m.getReturnType() != ItemStack.class) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 5
                        && p[0].isInstance(level)
                        && p[1] == int.class
                        && p[2] == int.class
                        && (p[3] == byte.class || p[3] == int.class)
                        && p[4] == boolean.class) {
                    return (ItemStack) m.invoke(null, level, 0, 0, (byte) 0, false);
                }
            }
        } catch (Throwable ignored) {
        }

        // Reached when no factory matched or a call threw, and the stack it returns carries no map
        // id set here.
        return new ItemStack(Items.FILLED_MAP);
    }

    @Nullable
    private static MapItemSavedData getMapState(ServerLevel level, Object mapId) {
        if (level == null || mapId == null) return null;

        Object mapKey = mapId;
        if (mapKey instanceof Number n) {
            // Plain numbers, such as ids read from a save, are converted into the map-id object
            // that the lookups expect.
            Object built = MapIdCompat26.fromPersistedInt(n.intValue());
            if (built != null) mapKey = built;
        }

        try {
            for (Method m : level.getClass().getMethods()) {
                if (!m.getName().equals("getMapData")) continue;
                if (m.getParameterCount() != 1) continue;

                // If this call throws, the rest of the first loop is skipped and the static lookup
                // is tried.
                Object out = m.invoke(level, mapKey);
                if (out instanceof MapItemSavedData data) return data;
            }
        } catch (Throwable ignored) {
            // fall through.
        }

        try {
            for (Method m : MapItemSavedData.class.getMethods()) {
                if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                String name = m.getName().toLowerCase(Locale.ROOT);
                if (!name.contains("getsaved")) continue;
                if (m.getParameterCount() != 2) continue;
                Object out = m.invoke(null, mapKey, level);
                if (out instanceof MapItemSavedData data) return data;
            }
        } catch (Throwable ignored) {
            // fall through.
        }
        return null;
    }

    /**
     * Registers the data under the given id, using the first two-argument setMapData on the level,
     * or else the level's data storage under a key built from the id.
     */
    private static void putMapState(ServerLevel level, Object mapId, MapItemSavedData data) {
        if (level == null || data == null) return;

        Object mapKey = mapId;
        if (mapKey instanceof Number n) {
            Object built = MapIdCompat26.fromPersistedInt(n.intValue());
            if (built != null) mapKey = built;
        }

        try {
            for (Method m : level.getClass().getMethods()) {
                if (!m.getName().equals("setMapData")) continue;
                if (m.getParameterCount() != 2) continue;

                m.invoke(level, mapKey, data);
                return;
            }
        } catch (Throwable ignored) {
            // fall through.
        }

        try {
            Object storage = level.getDataStorage();
            if (storage == null) return;
            Method m = storage.getClass().getMethod("set", String.class, SavedData.class);
            m.invoke(storage, "map_" + mapId, data);
        } catch (Throwable ignored) {}
    }

    @Nullable
    private static MapItemSavedData ensureMapStateExists(ServerLevel level, Object mapId) {
        MapItemSavedData existing = getMapState(level, mapId);
        if (existing != null) return existing;

        try {
            ItemStack st = createBlankMap(level);
            Object raw = MapIdCompat26.getRawMapIdValue(st);
            if (raw == null) return null;

            MapItemSavedData fresh = getMapState(level, raw);
            if (fresh == null) return null;
            // The fresh data is stored under the requested id, so strokes land on the framed map.
            putMapState(level, mapId, fresh);
            return fresh;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * For each face that has an id, clears frames from a blocked neighbour cell, spawns a frame in
     * an empty cell, or keeps one frame and corrects its map.
     */
    private void ensureFrames(ServerLevel level) {
        for (Direction dir : Direction.values()) {
            BlockPos framePos = worldPosition.relative(dir);
            Object mapId = mapIds.get(dir);
            if (mapId == null) continue;

            // If a block occupies the frame position, remove any old frames there.
            try {
                // A solid neighbour removes this face's frames but keeps the map id, so a frame is
                // spawned again once the cell turns back to air.
                if (!level.getBlockState(framePos).isAir()) {
                    List<ItemFrame> blocked = level.getEntitiesOfClass(
                            ItemFrame.class,
                            new AABB(framePos),
                            f -> trueFacing(f) == dir
                    );
                    for (ItemFrame f : blocked) {
                        // Clearing the item and discarding the frame are guarded separately, so a
                        // failure in one does not stop the other.
                        try { f.setItem(ItemStack.EMPTY, false); } catch (Throwable ignored) {}
                        try { f.discard(); } catch (Throwable ignored) {}
                    }
                    continue;
                }
            } catch (Throwable ignored) {}

            List<ItemFrame> frames = level.getEntitiesOfClass(
                    ItemFrame.class,
                    new AABB(framePos),
                    f -> trueFacing(f) == dir
            );

            if (frames.isEmpty()) {
                // If frame doesn't exist, create it server-side and fix its flags before spawning.
                ItemFrame frame = createHangingFrame(level, framePos, dir);
                // Null means no construction path worked, and the next tick tries again.
                if (frame == null) continue;
                tryFixFrame(frame);
                setFrameMap(frame, mapId);
                level.addFreshEntity(frame);
                continue;
            }

            // If duplicates exist, keep the first and remove extras.
            ItemFrame keep = frames.getFirst();
            tryFixFrame(keep);

            // The map is rewritten only when the frame's id differs or is unreadable, so a correct
            // frame is not reset on every tick.
            if (!frameHasExpectedRenderableMap(keep, mapId)) {
                setFrameMap(keep, mapId);
            }

            for (int i = 1; i < frames.size(); i++) {
                frames.get(i).discard();
            }
        }
    }

    @Nullable
    private static ItemFrame createHangingFrame(ServerLevel level, BlockPos pos, Direction facing) {
        if (level == null || pos == null || facing == null) return null;

        try {
            // Prefer a (Level, BlockPos, Direction) constructor.
            for (Constructor<?> ctor : ItemFrame.class.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 3
                        && p[0].isAssignableFrom(level.getClass())
                        && p[1] == BlockPos.class
                        && p[2] == Direction.class) {
                    return (ItemFrame) ctor.newInstance(level, pos, facing);
                }
            }
        } catch (Throwable ignored) {}

        try {
            // Fallback: EntityType + Level + BlockPos + Direction
            for (Constructor<?> ctor : ItemFrame.class.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 4
                        && EntityType.class.isAssignableFrom(p[0])
                        && p[1].isAssignableFrom(level.getClass())
                        && p[2] == BlockPos.class
                        && p[3] == Direction.class) {
                    return (ItemFrame) ctor.newInstance(EntityType.ITEM_FRAME, level, pos, facing);
                }
            }
        } catch (Throwable ignored) {}

        try {
            ItemFrame frame = new ItemFrame(EntityType.ITEM_FRAME, level);
            // Centres the frame in the target cell before it is turned to face the given
            // direction.
            frame.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);

            try {
                Method m = frame.getClass().getDeclaredMethod("setDirection", Direction.class);
                m.setAccessible(true);
                m.invoke(frame, facing);
            } catch (Throwable ignored) {}
            return frame;
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Frames on floors and ceilings are told apart by pitch. A frame facing UP has pitch -90,
     * which is below -45, so the method returns UP. Between -45 and 45 the frame's horizontal
     * direction is used.
     */
    private static Direction trueFacing(ItemFrame frame) {
        try {
            if (frame.getXRot() < -45) return Direction.UP;
            if (frame.getXRot() > 45) return Direction.DOWN;
        } catch (Throwable ignored) {}
        return frame.getDirection();
    }

    /**
     * Sets the frame fixed, silent, invisible and the like in two passes. First it calls every
     * one-boolean setter whose lowercase name contains one of five words. Then it saves the frame
     * to a tag, sets the Fixed, Invisible and Silent keys, and loads the tag back. An exception in
     * the first pass stops the remaining setters, but the tag pass still runs.
     */
    private static void tryFixFrame(ItemFrame frame) {
        if (frame == null) return;

        try {
            for (Method m : frame.getClass().getMethods()) {
                if (m.getParameterCount() != 1 || (m.getParameterTypes()[0] != boolean.class && m.getParameterTypes()[0] != Boolean.class)) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (n.contains("fixed")) m.invoke(frame, true);
                if (n.contains("silent")) m.invoke(frame, true);
                if (n.contains("invisible")) m.invoke(frame, true);
                if (n.contains("invulnerable")) m.invoke(frame, true);
                if (n.contains("persistent")) m.invoke(frame, true);
            }
        } catch (Throwable ignored) {}

        try {
            CompoundTag tag = new CompoundTag();
            try {
                // saveWithoutId is tried first and save second, so the tag that is loaded back
                // starts from the frame's current fields.
                Method m = frame.getClass().getMethod("saveWithoutId", CompoundTag.class);
                m.invoke(frame, tag);
            } catch (Throwable ignored2) {
                try {
                    Method m = frame.getClass().getMethod("save", CompoundTag.class);
                    m.invoke(frame, tag);
                } catch (Throwable ignored3) {}
            }
            tag.putBoolean("Fixed", true);
            tag.putBoolean("Invisible", true);
            tag.putBoolean("Silent", true);
            try {
                Method m = frame.getClass().getMethod("load", CompoundTag.class);
                m.invoke(frame, tag);
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}
    }

    /**
     * True only when the frame holds a filled map whose id, converted to an int, is non-negative
     * and equals the expected id. Example: a frame with map 5 and expected 5 gives true, while an
     * empty frame gives false.
     */
    private static boolean frameHasExpectedRenderableMap(ItemFrame frame, Object expectedMapId) {
        if (frame == null || expectedMapId == null) return false;

        ItemStack stack;
        try {
            stack = frame.getItem();
        } catch (Throwable ignored) {
            return false;
        }
        if (stack == null || stack.isEmpty() || stack.getItem() != Items.FILLED_MAP) return false;

        Object runtimeMapId = MapIdCompat26.getRuntimeMapIdValue(stack);
        if (runtimeMapId == null) return false;

        int actualId = MapIdCompat26.toPersistedInt(runtimeMapId);
        int expectedId = MapIdCompat26.toPersistedInt(expectedMapId);
        return actualId >= 0 && actualId == expectedId;
    }

    /**
     * Puts a new filled-map stack tagged with the face's id into the frame, trying the reflective
     * setItem first and the direct call second.
     */
    private static void setFrameMap(ItemFrame frame, Object mapId) {
        try {
            // Use a raw filled map + explicit map id so the frame shows this tablet face's map.
            ItemStack st = new ItemStack(Items.FILLED_MAP);
            MapIdCompat26.set(st, mapId);

            try {
                Method m = frame.getClass().getMethod("setItem", ItemStack.class, boolean.class);
                m.invoke(frame, st, false);
            } catch (Throwable ignored) {
                frame.setItem(st, false);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Allows one virtual interaction per player per game tick. Example: two clicks from one player
     * at tick 500 pass once, and the next click is allowed at tick 501.
     */
    private static boolean shouldProcessVirtualInteract(ServerPlayer player, ServerLevel level) {
        if (player == null || level == null) return false;
        long tick = level.getGameTime();
        UUID id = player.getUUID();
        Long last = LAST_VIRTUAL_INTERACT_TICK.get(id);
        if (last != null && last == tick) return false;
        LAST_VIRTUAL_INTERACT_TICK.put(id, tick);
        return true;
    }

    /**
     * Rebuilds the holder from scratch, so elements are removed first and a rebuild after
     * destroyVirtuals does not stack hitboxes. The handler keeps a reference to the level passed
     * in here.
     */
    private void initializeInteractionElements(ServerLevel level) {
        for (VirtualElement el : java.util.List.copyOf(interactionHolder.getElements())) {
            interactionHolder.removeElement(el);
        }

        InteractionElement element = new InteractionElement(new VirtualElement.InteractionHandler() {
            @Override
            public void interact(ServerPlayer player, InteractionHand hand, Vec3 hitPos, boolean secondary) {
                // Only main-hand clicks count, so one physical click is not handled once for each
                // hand.
                if (hand != InteractionHand.MAIN_HAND) return;
                if (!shouldProcessVirtualInteract(player, level)) return;

                // Let a normal item interaction against the underlying plank run first;
                // only start drawing if it wasn't consumed.
                if (tryDelegateNonDyeInteract(player)) return;

                // A failure while recording the interaction does not stop drawing from starting.
                try { FabricBlockInteractionListener26.noteVirtualPaintInteract(player); } catch (Throwable ignored) {}

                FabricBlockInteractionListener26.startDrawing(player);
            }

            @Override
            public void attack(ServerPlayer player) {
                // A left-click on the hitbox goes through the same break flow as onAttacked.
                onAttacked(player);
            }

            @Override
            public void pickItem(ServerPlayer player, boolean creative) {
            }
        });

        // Hitbox shifted down and slightly larger than the block.
        element.setOffset(new Vec3(0.0, -0.60, 0.0));
        element.setWidth(1.20f);
        element.setHeight(1.20f);
        element.setResponse(false);

        interactionHolder.addElement(element);
        // Attaches right away instead of waiting for the call on the next tick.
        ensureInteractionAttached(level);
    }

    /**
     * Picks a face and a hit point for delegation. If a ray cast from the eye hits this block, the
     * hit face and point are used. Otherwise the face opposite the main look axis is used, with
     * the eye as the hit point. Any exception returns false, which lets drawing go ahead.
     */
    private boolean tryDelegateNonDyeInteract(ServerPlayer player) {
        if (player == null) return false;
        if (!(player.level() instanceof ServerLevel level)) return false;

        try {
            // Prefer the actual face we're pointing at (if we're pointing at the plank).
            // If we're pointing at a neighbor block, we want to apply the
            // interaction to the plank face *against the player*.
            Vec3 eye = player.getEyePosition(1.0f);
            Vec3 look = player.getViewVector(1.0f).normalize();
            // The ray runs 64 blocks along the normalized look vector.
            Vec3 end = eye.add(look.scale(64.0D));

            BlockHitResult hit = level.clip(new ClipContext(
                    eye,
                    end,
                    ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE,
                    player
            ));

            Direction face;
            Vec3 hitPos;
            if (hit != null && hit.getType() == HitResult.Type.BLOCK && hit.getBlockPos().equals(worldPosition)) {
                face = hit.getDirection();
                hitPos = hit.getLocation();
            } else {
                // Example: a look vector of (0.2, -0.9, 0.3) is mostly along y and negative, so
                // the UP face is chosen.
                face = dominantOppositeFace(look.x, look.y, look.z);
                hitPos = eye;
            }

            return delegateNonDyeInteractAt(player, level, worldPosition, face, hitPos);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Replays a main-hand item use on the given face of the plank through the player's game mode,
     * and returns true only if the result consumed the action. A thread-local flag covers the
     * whole call so that nested calls return false.
     */
    public static boolean delegateNonDyeInteractAt(ServerPlayer player,
                                                   ServerLevel level,
                                                   BlockPos plankPos,
                                                   Direction hitFace,
                                                   Vec3 hitPos) {
        if (player == null || level == null || plankPos == null || hitFace == null) return false;
        // A nested call returns here before entering the try, so it never clears the outer call's
        // flag in the finally block.
        if (isDelegatedInteractInProgress()) return false;

        try {
            IN_DELEGATED_INTERACT.set(Boolean.TRUE);

            // A null hit point falls back to the eye position.
            BlockHitResult bhr = new BlockHitResult(hitPos != null ? hitPos : player.getEyePosition(1.0f), hitFace, plankPos, false);

            ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);

            // The neighbour cell on the hit face, where a placed block item would land.
            BlockPos placedPos = plankPos.relative(hitFace);
            BlockState beforeAtPlacedPos = level.getBlockState(placedPos);

            // If the player is placing a block on this face, proactively remove adjacent ItemFrames.
            try {
                // Frames are removed even when the use call later does not consume, and
                // ensureFrames respawns them on the next tick if the cell is still air.
                if (stack.getItem() instanceof BlockItem) {
                    List<ItemFrame> frames = level.getEntitiesOfClass(
                            ItemFrame.class,
                            new AABB(placedPos),
                            f -> trueFacing(f) == hitFace
                    );
                    for (ItemFrame f : frames) {
                        try { f.setItem(ItemStack.EMPTY, false); } catch (Throwable ignored) {}
                        try { f.discard(); } catch (Throwable ignored) {}
                    }
                }
            } catch (Throwable ignored) {}

            // Mirror a vanilla item-click by calling the server interaction machinery.
            // Different mappings name this method differently, so probe.
            Object gm = player.gameMode;
            Object out = null;
            // Of the matching methods, the first one reached is used, and the order of getMethods
            // is unspecified. An exact useItemOn match, a 5-parameter signature match and a
            // 4-parameter match each end the loop. An exception from one method moves on to the
            // next.
            for (Method m : gm.getClass().getMethods()) {
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (!n.contains("use") && !n.contains("interact")) continue;
                Class<?>[] p = m.getParameterTypes();
                try {
                    if (m.getName().equals("useItemOn")
                            && p.length == 5
                            && p[0].isAssignableFrom(ServerPlayer.class)
                            && p[1].isAssignableFrom(ServerLevel.class)
                            && p[2] == ItemStack.class
                            && p[3] == InteractionHand.class
                            && p[4] == BlockHitResult.class) {
                        out = m.invoke(gm, player, level, stack, InteractionHand.MAIN_HAND, bhr);
                        break;
                    }
                    // Generic fallbacks matched by signature only.
                    if (p.length == 5
                            && p[0].isAssignableFrom(ServerPlayer.class)
                            && p[1].isAssignableFrom(ServerLevel.class)
                            && p[2] == ItemStack.class
                            && p[3] == InteractionHand.class
                            && p[4] == BlockHitResult.class) {
                        out = m.invoke(gm, player, level, stack, InteractionHand.MAIN_HAND, bhr);
                        break;
                    }
                    if (p.length == 4
                            && p[0].isAssignableFrom(ServerPlayer.class)
                            && p[1].isAssignableFrom(ServerLevel.class)
                            && p[2] == InteractionHand.class
                            && p[3] == BlockHitResult.class) {
                        out = m.invoke(gm, player, level, InteractionHand.MAIN_HAND, bhr);
                        break;
                    }
                } catch (Throwable ignored) {
                    // keep probing.
                }
            }

            boolean consumed = false;
            // The result counts as consumed if it is an InteractionResult that consumes the
            // action, or an object whose getResult() returns one.
            if (out != null) {
                try {
                    if (out instanceof net.minecraft.world.InteractionResult ir) consumed = ir.consumesAction();
                } catch (Throwable ignored) {}
                if (!consumed) {
                    try {
                        Method m = out.getClass().getMethod("getResult");
                        Object r = m.invoke(out);
                        if (r instanceof net.minecraft.world.InteractionResult ir) consumed = ir.consumesAction();
                    } catch (Throwable ignored) {}
                }
            }

            // A result that was not consumed reports false, and the caller then starts drawing.
            if (!consumed) return false;

            // Feedback for BlockItem placement:
            // - swing hand
            // - play the placed block's place sound
            try { player.swing(InteractionHand.MAIN_HAND, true); } catch (Throwable ignored) {}

            try {
                if (stack.getItem() instanceof BlockItem) {
                    BlockState after = level.getBlockState(placedPos);
                    // A place sound plays only if the state at the landing cell changed, meaning a
                    // block was actually placed there. A consumed use that placed nothing still
                    // returns true, with no sound.
                    if (!after.equals(beforeAtPlacedPos)) {
                        SoundType st = after.getSoundType();

                        // Squiddy container items: send the place sound only to this player as a packet.
                        String heldId = "";
                        // If the registry lookup fails, the id stays empty, neither prefix
                        // matches, and the sound is broadcast.
                        try {
                            heldId = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                        } catch (Throwable ignored) {}

                        // For these two id prefixes the place sound is sent only to the acting
                        // player, and the method returns at once. If sending throws, the checks
                        // below still run.
                        if (heldId.startsWith("squidserversitems:squiddy_crafting_table_")
                                || heldId.startsWith("squidserversitems:squiddy_furnace_")) {
                            try {
                                Holder<SoundEvent> h = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(st.getPlaceSound());
                                // A new seed from the level's random source is used for each sound
                                // packet.
                                long seed = level.getRandom().nextLong();
                                player.connection.send(new ClientboundSoundPacket(
                                        h,
                                        SoundSource.BLOCKS,
                                        placedPos.getX() + 0.5,
                                        placedPos.getY() + 0.5,
                                        placedPos.getZ() + 0.5,
                                        st.getVolume(),
                                        st.getPitch(),
                                        seed
                                ));
                                return true;
                            } catch (Throwable ignored) {}
                        }

                        // Paintable plank placement sound goes only to the placing player.
                        if (heldId.startsWith("squidserversitems:paintable_")
                                && FabricPolymerBlocks.isPaintablePlankBlock(after.getBlock())) {
                            try {
                                Holder<SoundEvent> h = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(st.getPlaceSound());
                                long seed = level.getRandom().nextLong();
                                player.connection.send(new ClientboundSoundPacket(
                                        h,
                                        SoundSource.BLOCKS,
                                        placedPos.getX() + 0.5,
                                        placedPos.getY() + 0.5,
                                        placedPos.getZ() + 0.5,
                                        st.getVolume(),
                                        st.getPitch(),
                                        seed
                                ));
                                return true;
                            } catch (Throwable ignored) {}
                        }

                        // Otherwise broadcast the place sound to everyone nearby.
                        level.playSound(null, placedPos, st.getPlaceSound(), SoundSource.BLOCKS, st.getVolume(), st.getPitch());
                    }
                }
            } catch (Throwable ignored) {}

            return true;
        } catch (Throwable ignored) {
            return false;
        } finally {
            // Clears the flag on every exit from the try, including early returns and exceptions.
            IN_DELEGATED_INTERACT.set(Boolean.FALSE);
        }
    }

    /**
     * Chooses the axis with the largest magnitude, checking x first and then y on ties, and
     * returns the face opposite the sign of that axis. Example: (0.7, 0, -0.7) ties x with z, x
     * wins, and x > 0 gives WEST.
     */
    private static Direction dominantOppositeFace(double x, double y, double z) {
        // Return the face on the tablet we should attempt to apply the interaction to.
        // We look-at the tablet from the outside, so the face is opposite the look direction.
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);

        if (ax >= ay && ax >= az) {
            return x > 0 ? Direction.WEST : Direction.EAST;
        }
        if (ay >= az) {
            return y > 0 ? Direction.DOWN : Direction.UP;
        }
        return z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    private void ensureInteractionAttached(ServerLevel level) {
        if (interactionAttached) return;

        try {
            // The flag is set only after a successful attach, so a failed attach is retried on
            // every tick.
            ChunkAttachment.ofTicking(interactionHolder, level, worldPosition);
            interactionAttached = true;
        } catch (Throwable ignored) {}
    }

    /**
     * Break flow in order: permission check, break sound, frame removal, hitbox teardown, then the
     * game mode's destroy. If the permission check itself throws, the flow goes on as if it had
     * passed.
     */
    public void onAttacked(ServerPlayer player) {
        if (!(this.level instanceof ServerLevel sl)) return;

        // Check that the player may interact at this position.
        try {
            if (!sl.mayInteract(player, worldPosition)) return;
        } catch (Throwable ignored) {}

        // Break sound before removing anything.
        try {
            BlockState before = sl.getBlockState(worldPosition);
            // No sound plays if the block is already gone.
            if (!before.isAir()) {
                SoundType st = before.getSoundType();
                sl.playSound(null, worldPosition, st.getBreakSound(), SoundSource.BLOCKS, st.getVolume(), st.getPitch());
            }
        } catch (Throwable ignored) {}

        try {
            cleanupFramesAt(sl, worldPosition);
        } catch (Throwable ignored) {}

        // If the destroy below is refused, the block and its map ids stay, and the frames removed
        // above are respawned by ensureFrames on the next tick.
        destroyVirtuals();

        // Use the real game mode destroy flow (server-side) to remove the block and trigger block state updates.
        try {
            // Removal goes through the player's server game mode, and that game mode decides
            // whether the block actually breaks.
            player.gameMode.destroyBlock(worldPosition);
        } catch (Throwable ignored) {}
    }

    /**
     * Removes every element, destroys the holder and clears both hitbox flags. The map ids and
     * frames are not touched.
     */
    public void destroyVirtuals() {
        try {
            for (VirtualElement el : java.util.List.copyOf(interactionHolder.getElements())) {
                interactionHolder.removeElement(el);
            }
        } catch (Throwable ignored) {}

        // ElementHolder handles detaching virtual entities.
        try {
            interactionHolder.destroy();
        } catch (Throwable ignored) {}

        interactionAttached = false;
        // A tablet that is still standing (its break was refused) builds its hitbox again next tick.
        interactionInitialized = false;
    }

    /**
     * Empties and discards every item frame hung on any of the six faces of the given position. An
     * exception stops only the face being handled when it occurs.
     */
    public static void cleanupFramesAt(ServerLevel level, BlockPos plankPos) {
        if (level == null || plankPos == null) return;

        for (Direction dir : Direction.values()) {
            BlockPos framePos = plankPos.relative(dir);
            try {
                List<ItemFrame> frames = level.getEntitiesOfClass(
                        ItemFrame.class,
                        new AABB(framePos),
                        f -> trueFacing(f) == dir
                );
                for (ItemFrame f : frames) {
                    try { f.setItem(ItemStack.EMPTY, false); } catch (Throwable ignored) {}
                    f.discard();
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Draws a square-brush line between two pixel points in the 128x128 pixel space of one face.
     * If the face has no id, no map data, or no pixel changed, nothing is marked or sent.
     */
    public void drawLine(ServerLevel level, Direction face, int x0, int y0, int x1, int y1, int radius, byte colorId) {
        Object mapId = mapIds.get(face);
        if (mapId == null) return;

        MapItemSavedData data = ensureMapStateExists(level, mapId);
        if (data == null) return;

        byte[] colors;
        try {
            colors = data.colors;
        } catch (Throwable t) {
            return;
        }

        MapRaster.Result raster = MapRaster.drawLineSquareBrush(colors, 128, 128, x0, y0, x1, y1, radius, colorId);
        if (!raster.updated) return;

        // Send only a map patch for the dirty rect; fall back to a full update if that fails.
        try { data.setDirty(); } catch (Throwable ignored) {}
        // Map pixels are persisted through the map data's dirty flag, and the block entity is
        // marked as changed as well.
        setChanged();

        boolean sent = sendMapUpdateRect(level, mapId, raster.dirtyRect, colors);
        if (!sent) {
            // Used when no player could be sent the partial packet, which includes a level with no
            // players.
            forceBroadcastMapUpdate(level, mapId, data);
        }
    }

    /**
     * Copies the dirty rectangle row by row out of the 128-wide colour array and sends it as a map
     * patch to every player in the level. Example: minX 10, minY 20, width 5, height 3 gives
     * source rows at 2570, 2698 and 2826 and a 15-byte patch. Returns true if at least one send
     * succeeded.
     */
    private static boolean sendMapUpdateRect(ServerLevel level, Object rawMapId, DirtyRect rect, byte[] fullColors) {
        if (level == null || rawMapId == null || rect == null || rect.isEmpty() || fullColors == null) return false;

        int startX = rect.minX;
        int startY = rect.minY;
        int width = rect.width();
        int height = rect.height();
        if (width <= 0 || height <= 0) return false;

        byte[] sub = new byte[width * height];
        for (int j = 0; j < height; j++) {
            int srcRow = (startY + j) * 128 + startX;
            int dstRow = j * width;
            System.arraycopy(fullColors, srcRow, sub, dstRow, width);
        }

        Object patch = tryBuildMapPatch(startX, startY, width, height, sub);
        // Scale 0, unlocked, with no decorations, so the packet carries only the pixel change.
        Object packet = tryBuildMapPacket(rawMapId, (byte) 0, false, Collections.emptyList(), patch);
        if (packet == null) return false;

        boolean any = false;
        for (ServerPlayer sp : level.players()) {
            if (trySendPacket(sp, packet)) any = true;
        }
        return any;
    }

    /**
     * Looks among the nested classes of MapItemSavedData for one whose name contains patch and
     * that has an (int, int, int, int, byte[]) constructor, and returns null if none is found.
     */
    private static Object tryBuildMapPatch(int startX, int startY, int width, int height, byte[] colors) {
        try {
            for (Class<?> c : MapItemSavedData.class.getDeclaredClasses()) {
                String n = c.getSimpleName().toLowerCase(Locale.ROOT);
                if (!n.contains("patch")) continue;

                for (Constructor<?> ctor : c.getConstructors()) {
                    Class<?>[] p = ctor.getParameterTypes();
                    if (p.length == 5
                            && p[0] == int.class
                            && p[1] == int.class
                            && p[2] == int.class
                            && p[3] == int.class
                            && p[4] == byte[].class) {
                        return ctor.newInstance(startX, startY, width, height, colors);
                    }
                }
            }
        } catch (Throwable ignored) {
            // fall through
        }
        return null;
    }

    /**
     * Builds a map data packet with the first public constructor that fits. The first try is the
     * shape (id, byte, boolean, Optional, Optional). Failing that, each parameter is filled by its
     * type. An exception while building ends the probing and returns null.
     */
    private static Object tryBuildMapPacket(Object rawMapId, byte scale, boolean locked, java.util.List<?> decorations, Object patchOrNull) {
        Class<?> cls;
        try {
            cls = Class.forName("net.minecraft.network.protocol.game.ClientboundMapItemDataPacket");
        } catch (Throwable t) {
            return null;
        }

        // Prefer the (MapId, byte, boolean, Optional, Optional) constructor.
        Optional<?> deco = Optional.ofNullable(decorations);
        Optional<?> patch = Optional.ofNullable(patchOrNull);
        Optional<?> none = Optional.empty();

        try {
            for (Constructor<?> ctor : cls.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 5
                        && (p[1] == byte.class || p[1] == Byte.class)
                        && (p[2] == boolean.class || p[2] == Boolean.class)
                        && Optional.class.isAssignableFrom(p[3])
                        && Optional.class.isAssignableFrom(p[4])) {
                    return ctor.newInstance(rawMapId, scale, locked, decorations != null ? deco : none,
                            patchOrNull != null ? patch : none);
                }

                // Slightly more generic: match by assignability rather than exact types.
                Object[] args = new Object[p.length];
                int optionalSeen = 0;
                boolean ok = true;
                for (int i = 0; i < p.length; i++) {
                    Class<?> t = p[i];
                    if (rawMapId != null && (t.isInstance(rawMapId) || t.isAssignableFrom(rawMapId.getClass()))) {
                        args[i] = rawMapId;
                        continue;
                    }
                    if (t == byte.class || t == Byte.class) {
                        args[i] = scale;
                        continue;
                    }
                    if (t == boolean.class || t == Boolean.class) {
                        args[i] = locked;
                        continue;
                    }
                    if (List.class.isAssignableFrom(t)) {
                        args[i] = decorations != null ? decorations : Collections.emptyList();
                        continue;
                    }
                    if (Optional.class.isAssignableFrom(t)) {
                        if (optionalSeen == 0) {
                            args[i] = decorations != null ? deco : none;
                        } else {
                            args[i] = patchOrNull != null ? patch : none;
                        }
                        optionalSeen++;
                        continue;
                    }
                    ok = false;
                    break;
                }
                if (ok) {
                    return ctor.newInstance(args);
                }
            }
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Sends the packet through the first one-parameter send method on the player's connection that
     * accepts the packet's type, and returns false if none accepts it or the call throws.
     */
    private static boolean trySendPacket(ServerPlayer player, Object packet) {
        if (player == null || packet == null) return false;
        try {
            Object conn = player.connection;
            if (conn == null) return false;
            for (Method m : conn.getClass().getMethods()) {
                if (!m.getName().equals("send")) continue;
                if (m.getParameterCount() != 1) continue;
                if (m.getParameterTypes()[0].isInstance(packet) || m.getParameterTypes()[0].isAssignableFrom(packet.getClass())) {
                    m.invoke(conn, packet);
                    return true;
                }
            }
        } catch (Throwable ignored) {
            return false;
        }
        return false;
    }

    /**
     * Fallback full update: builds a filled-map stack for the id and calls a two-argument (player,
     * stack) method on the map data for every player. A method whose name contains tick is
     * preferred, then one whose name contains update, carried or player. Only the first match is
     * used.
     */
    private static void forceBroadcastMapUpdate(ServerLevel level, Object rawMapId, MapItemSavedData data) {
        if (level == null || rawMapId == null || data == null) return;

        ItemStack st = new ItemStack(Items.FILLED_MAP);
        MapIdCompat26.set(st, rawMapId);

        try {
            for (Method m : data.getClass().getMethods()) {
                if (m.getParameterCount() != 2) continue;
                Class<?>[] p = m.getParameterTypes();
                if (!p[0].isAssignableFrom(ServerPlayer.class) || p[1] != ItemStack.class) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (!n.contains("tick")) continue;
                for (ServerPlayer sp : level.players()) {
                    m.invoke(data, sp, st);
                }
                return;
            }
        } catch (Throwable ignored) {}

        try {
            for (Method m : data.getClass().getMethods()) {
                if (m.getParameterCount() != 2) continue;
                Class<?>[] p = m.getParameterTypes();
                if (!p[0].isAssignableFrom(ServerPlayer.class) || p[1] != ItemStack.class) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (n.contains("update") || n.contains("carried") || n.contains("player")) {
                    for (ServerPlayer sp : level.players()) {
                        m.invoke(data, sp, st);
                    }
                    return;
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Server-side removal: clears the frames and the hitbox, then asks LightEngineCompat26 for an
     * immediate light check and a scheduled follow-up at the position, all before the superclass
     * runs.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (!this.level.isClientSide() && this.level instanceof ServerLevel sl) {
            try {
                cleanupFramesAt(sl, worldPosition);
            } catch (Throwable ignored) {}
            try {
                destroyVirtuals();
            } catch (Throwable ignored) {}

            // Re-check lighting at and around the removed block.
            try {
                LightEngineCompat26.checkBlockAndNeighbors(sl, worldPosition);
                LightEngineCompat26.scheduleStabilizeRelight(sl, worldPosition);
            } catch (Throwable ignored) {}
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public void setRemoved() {
        // The hitbox is torn down whenever the block entity is marked removed, but frames are left
        // alone here.
        destroyVirtuals();
        super.setRemoved();
    }

    /**
     * Draws a stroke whose endpoints are pixel coordinates inside pos1 and pos2 onto every tablet
     * in the face's plane between them. It scans a box spanning both positions with a one-block
     * margin, keeps the cells in the plane that are paintable planks with a tablet entity, and
     * redraws the stroke in each tablet's own pixel space.
     */
    public static void drawLineAcrossBlocks(ServerLevel level, BlockPos pos1, BlockPos pos2, Direction face, int x1, int y1, int x2, int y2, int radius, byte colorId) {
        // The plane is taken from pos2's coordinate on the face's normal axis.
        int planeCoord = switch (face) {
            case NORTH, SOUTH -> pos2.getZ();
            case EAST, WEST -> pos2.getX();
            case UP, DOWN -> pos2.getY();
        };

        int minX = Math.min(pos1.getX(), pos2.getX()) - 1;
        int maxX = Math.max(pos1.getX(), pos2.getX()) + 1;
        int minY = Math.min(pos1.getY(), pos2.getY()) - 1;
        int maxY = Math.max(pos1.getY(), pos2.getY()) + 1;
        int minZ = Math.min(pos1.getZ(), pos2.getZ()) - 1;
        int maxZ = Math.max(pos1.getZ(), pos2.getZ()) + 1;

        for (int bx = minX; bx <= maxX; bx++) {
            for (int by = minY; by <= maxY; by++) {
                for (int bz = minZ; bz <= maxZ; bz++) {
                    BlockPos bp = new BlockPos(bx, by, bz);

                    // Example: pos1 (0,64,5) and pos2 (2,64,5) on NORTH fix the plane at z=5, so 5
                    // x-values times 3 y-values give 15 cells to check.
                    boolean inPlane = switch (face) {
                        case NORTH, SOUTH -> bp.getZ() == planeCoord;
                        case EAST, WEST -> bp.getX() == planeCoord;
                        case UP, DOWN -> bp.getY() == planeCoord;
                    };
                    if (!inPlane) continue;

                    if (!FabricPolymerBlocks.isPaintablePlankBlock(level.getBlockState(bp).getBlock())) continue;

                    BlockEntity be = level.getBlockEntity(bp);
                    if (!(be instanceof PaintTabletBlockEntity tablet)) continue;

                    Face f = switch (face) {
                        case NORTH -> Face.NORTH;
                        case SOUTH -> Face.SOUTH;
                        case EAST -> Face.EAST;
                        case WEST -> Face.WEST;
                        case UP -> Face.UP;
                        case DOWN -> Face.DOWN;
                    };

                    BlockPos3i tabletPos = BlockPos3i.of(bp.getX(), bp.getY(), bp.getZ());
                    // Both endpoints are translated relative to this tablet, so each tablet
                    // receives the segment of the stroke that falls in its own pixel space.
                    PaintTabletCoords.Pixel end = PaintTabletCoords.translateWorldPixelToTablet(
                            f,
                            BlockPos3i.of(pos2.getX(), pos2.getY(), pos2.getZ()),
                            tabletPos,
                            x2,
                            y2
                    );
                    PaintTabletCoords.Pixel start = PaintTabletCoords.translateWorldPixelToTablet(
                            f,
                            BlockPos3i.of(pos1.getX(), pos1.getY(), pos1.getZ()),
                            tabletPos,
                            x1,
                            y1
                    );

                    tablet.drawLine(level, face, start.x, start.y, end.x, end.y, radius, colorId);
                }
            }
        }
    }

    /**
     * Writes one MapId_<FACE> int for each face whose id converts to a non-negative int, and faces
     * without an id get no key.
     */
    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput view) {
        super.saveAdditional(view);
        for (Direction dir : Direction.values()) {
            Object mid = mapIds.get(dir);
            if (mid == null) continue;
            int id = MapIdCompat26.toPersistedInt(mid);
            if (id >= 0) {
                view.putInt("MapId_" + dir.name().toUpperCase(), id);
            }
        }
    }

    /**
     * Reads back the six face keys, using -1 for missing keys. With all six present, setup is
     * complete. Example: with four loaded, initializeMaps skips recovery because the table isn't
     * empty and allocates fresh maps for the other two.
     */
    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput view) {
        super.loadAdditional(view);
        mapIds.clear();
        for (Direction dir : Direction.values()) {
            String key = "MapId_" + dir.name().toUpperCase();
            int id = view.getIntOr(key, -1);
            if (id >= 0) {
                Object persisted = MapIdCompat26.fromPersistedInt(id);
                if (persisted != null) {
                    mapIds.put(dir, persisted);
                }
            }
        }
        if (mapIds.size() == MAP_FACE_COUNT) {
            initialized = true;
        }

        // Re-delay map init until the next tick.
        mapsInitEarliestGameTime = -1L;
    }
}
