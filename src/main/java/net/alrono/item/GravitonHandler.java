/*
 * Server-side logic for a handheld tool that grabs a single entity or block, marks a box of blocks
 * by clicking its corners, lifts that box as floating falling-block entities, and then either sets
 * it down again or throws it. Click events pick the action from the per-player PlayerGravitonState
 * kept in PLAYER_STATES, and onPlayerTick then pulls the held target or the hovering structure
 * toward a point in front of the player's eyes every tick, draining energy as it goes. A thrown
 * structure becomes a LaunchedStructure in ACTIVE_LAUNCHES. onServerTick moves it under its own
 * gravity until it collides, times out or sinks near the world floor, and then writes its blocks
 * back into the world. Selection corners are also written into the tool's custom item data. On the
 * client the handlers mostly just cancel the event or send a launch message.
 */
package net.alrono.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.alrono.init.AlronoModItems;
import net.alrono.network.GravitonLaunchMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * The annotation registers every static method marked with SubscribeEvent on the event bus.
 * onItemRightClick and launchHeldTarget carry no such mark and run only when called directly.
 */
@EventBusSubscriber
public class GravitonHandler {
    /**
     * Longest edge, in blocks, that a selection box may have on any axis. It is checked as points
     * are added and again in liftStructure.
     */
    public static final int MAX_STRUCTURE_AXIS = 16;
    /**
     * Cap on the box's cell count, air included. It can reject a box whose edges are each within
     * 16, for example 16x16x6 = 1536.
     */
    public static final int MAX_STRUCTURE_VOLUME = 1500;
    /**
     * Cap on the liftable blocks (non-air, breakable, not bedrock) found inside an accepted box.
     * The scan in liftStructure stops at the 351st.
     */
    public static final int MAX_STRUCTURE_BLOCKS = 350;

    /**
     * Mutable per-player record covering three concerns: the single held target, the corner points
     * of a selection, and a lifted structure with its floating entities. The click handlers check
     * for a held target and a held structure before starting either one.
     */
    public static class PlayerGravitonState {
        /**
         * Either a captured entity or, when isBlockEntity is true, the FallingBlockEntity that now
         * carries a captured block.
         */
        public Entity heldEntity = null;
        /**
         * Distance from the eyes to the hold point. It is set at capture to the measured distance,
         * clamped to 5.5–8.5.
         */
        public double holdDistance = 5.0;
        public boolean isBlockEntity = false;
        /**
         * Kept next to the falling entity so releaseHeldTarget can place the exact block state and
         * reload its block-entity data.
         */
        public BlockState heldBlockState = null;
        /**
         * Null when the captured block had no block entity.
         */
        public CompoundTag heldBlockTag = null;
        
        /**
         * Corner points in click order. Duplicates are never added, so the list size gives the
         * letter of the latest point (size 1 is A).
         */
        public final List<BlockPos> selectedPoints = new ArrayList<>();
        /**
         * Block-aligned box spanning every point. Its max corner sits one past the largest
         * coordinate, so the far blocks are covered whole.
         */
        public AABB selectedBox = null;
        public boolean isHoldingStructure = false;
        /**
         * Keys are offsets from structureMin, so (0,0,0) is the box's minimum corner. Values are
         * the captured states.
         */
        public final Map<BlockPos, BlockState> structureBlocks = new HashMap<>();
        /**
         * Saved block-entity tags, keyed by the same offsets as structureBlocks. Blocks without a
         * block entity have no entry.
         */
        public final Map<BlockPos, CompoundTag> structureBlockEntities = new HashMap<>();
        /**
         * The floating entity that shows each captured block, under the same offset key.
         */
        public final Map<BlockPos, FallingBlockEntity> structureEntities = new HashMap<>();
        /**
         * Set by liftStructure from the selection box. Lifting uses them to turn world positions
         * into offsets.
         */
        public BlockPos structureMin = null;
        public BlockPos structureMax = null;
        /**
         * Inclusive box sizes used to center the structure on the hold point and on a flight's
         * center.
         */
        public int structureSizeX = 0;
        public int structureSizeY = 0;
        public int structureSizeZ = 0;
        /**
         * Overwritten by liftStructure from the structure's footprint before any hovering starts.
         */
        public double structureHoldDistance = 8.0;

        /**
         * Forgets the held target without touching the entity itself, so callers must place, drop,
         * launch or discard it first.
         */
        public void clearHeld() {
            this.heldEntity = null;
            this.isBlockEntity = false;
            this.heldBlockState = null;
            this.heldBlockTag = null;
        }

        /**
         * Discards the floating entities as well as emptying the maps. launchHeldTarget empties
         * the maps by hand instead, which keeps those entities alive for the flight.
         */
        public void clearStructure() {
            this.isHoldingStructure = false;
            for (FallingBlockEntity f : this.structureEntities.values()) {
                if (f != null && !f.isRemoved()) f.discard();
            }
            this.structureEntities.clear();
            this.structureBlocks.clear();
            this.structureBlockEntities.clear();
            this.structureMin = null;
            this.structureMax = null;
            this.structureSizeX = 0;
            this.structureSizeY = 0;
            this.structureSizeZ = 0;
        }

        /**
         * Resets only the server-side selection. The copy in the item's data is removed separately
         * with clearPointsFromItem.
         */
        public void clearPoints() {
            this.selectedPoints.clear();
            this.selectedBox = null;
        }
    }
    
    /**
     * A structure in flight. onServerTick advances centerPos and velocity each tick, and the maps
     * keep the offsets used while the structure was held.
     */
    public static class LaunchedStructure {
        public final net.minecraft.server.level.ServerLevel level;
        /**
         * World-space center of the structure's box. Blocks are laid out from center minus half of
         * each size.
         */
        public net.minecraft.world.phys.Vec3 centerPos;
        public net.minecraft.world.phys.Vec3 velocity;
        public final Map<BlockPos, BlockState> blocks;
        public final Map<BlockPos, CompoundTag> blockEntities;
        public final Map<BlockPos, FallingBlockEntity> entities;
        public final int sizeX, sizeY, sizeZ;
        /**
         * Ticks spent in flight. It gates the first collision checks and ends the flight once it
         * passes 140.
         */
        public int ticksAlive = 0;

        public LaunchedStructure(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 centerPos, net.minecraft.world.phys.Vec3 velocity, 
                                 Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> blockEntities, 
                                 Map<BlockPos, FallingBlockEntity> entities, int sizeX, int sizeY, int sizeZ) {
            this.level = level;
            this.centerPos = centerPos;
            this.velocity = velocity;
            // The maps are copied, so the caller can empty its own maps right after construction
            // without losing the flight's contents.
            this.blocks = new HashMap<>(blocks);
            this.blockEntities = new HashMap<>(blockEntities);
            this.entities = new HashMap<>(entities);
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
        }
    }
    
    /**
     * Flights in progress. A copy-on-write list lets onServerTick remove a landed entry while
     * iterating, since its loop reads a snapshot.
     */
    private static final List<LaunchedStructure> ACTIVE_LAUNCHES = new CopyOnWriteArrayList<>();

    /**
     * State per player UUID. getState creates entries on demand, while onPlayerTick only reads
     * them, so ticking alone adds no entry.
     */
    private static final Map<UUID, PlayerGravitonState> PLAYER_STATES = new ConcurrentHashMap<>();

    /**
     * Returns the player's state, creating an empty one the first time that UUID is seen.
     */
    public static PlayerGravitonState getState(Player player) {
        return PLAYER_STATES.computeIfAbsent(player.getUUID(), k -> new PlayerGravitonState());
    }

    public static void execute() {
    }
    
    /**
     * Writes the points into the stack's custom data as PointCount plus P<i>X, P<i>Y and P<i>Z for
     * each point. Two points give PointCount=2 and keys P0X through P1Z. Null or empty stacks are
     * skipped.
     */
    public static void syncPointsToItem(net.minecraft.world.item.ItemStack stack, java.util.List<BlockPos> points) {
        if (stack == null || stack.isEmpty()) return;
        net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt("PointCount", points.size());
            for (int i = 0; i < points.size(); i++) {
                BlockPos p = points.get(i);
                tag.putInt("P" + i + "X", p.getX());
                tag.putInt("P" + i + "Y", p.getY());
                tag.putInt("P" + i + "Z", p.getZ());
            }
        });
    }
    
    /**
     * Drops only the PointCount entry. Any P<i> coordinate keys written earlier remain in the tag.
     */
    public static void clearPointsFromItem(net.minecraft.world.item.ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove("PointCount");
        });
    }

    /**
     * Right-click on an entity with the tool. If something is already held, this releases it;
     * otherwise it captures the clicked entity for 100 energy. On the client the event is only
     * cancelled with SUCCESS, so the vanilla interaction does not run there.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onEntityInteract(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(event.getHand());

        // Only the stack in the interacting hand is checked. With any other item the event passes
        // through untouched.
        if (!stack.is(AlronoModItems.GRAVITON.get())) {
            return;
        }

        if (player.level().isClientSide()) {
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        PlayerGravitonState state = getState(player);

        // Clicking any entity while something is held acts as a release, not as a swap to the new
        // target.
        if (state.heldEntity != null || state.isHoldingStructure) {
            releaseHeldTarget(player, state);
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        net.minecraft.world.entity.Entity target = event.getTarget();
        // The player, dead targets and missing targets are ignored, and the event is left
        // uncancelled.
        if (target == null || target == player || !target.isAlive()) {
            return;
        }

        // Energy is checked first and taken in a second call. Nothing is captured if the check
        // fails.
        if (!net.alrono.item.GravitonItem.hasEnergy(stack, 100)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Insufficient energy!"), true);
            return;
        }

        net.alrono.item.GravitonItem.consumeEnergy(stack, 100);

        state.heldEntity = target;
        state.isBlockEntity = false;
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition();
        double dist = eyePos.distanceTo(target.position());
        // Clamp example: a target 3 blocks away is held at 5.5, one 12 away at 8.5, and one 7 away
        // stays at 7.
        state.holdDistance = Math.max(5.5, Math.min(8.5, dist));

        // A negative swell direction makes a captured creeper shrink its fuse instead of growing
        // it. onPlayerTick repeats this every tick while it is held.
        if (target instanceof net.minecraft.world.entity.monster.Creeper creeper) {
            creeper.setSwellDir(-1);
        }

        // The client branch returned above, so the level here belongs to the server.
        net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) player.level();
        serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.8f);
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§b[Graviton] Entity captured: §f" + target.getName().getString()), true);

        event.setCanceled(true);
        event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
    }

    /**
     * Right-click on a block. Sneaking edits the selection. Otherwise the steps run in this order:
     * release a held target, paste a held structure beside the clicked face, lift the selection if
     * the click is in or next to it, or capture the clicked block.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onRightClickBlock(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(event.getHand());

        if (!stack.is(AlronoModItems.GRAVITON.get())) {
            return;
        }

        if (player.level().isClientSide()) {
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
        net.minecraft.core.BlockPos clickedPos = event.getPos();
        PlayerGravitonState state = getState(player);

        // Selection branch: each accepted click adds one corner, recomputes the box, mirrors the
        // points into the item and reports the new size.
        if (player.isShiftKeyDown()) {
            if (state.isHoldingStructure) {
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Place current structure before selecting a new area!"), true);
                event.setCanceled(true);
                event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                return;
            }

            // Pre-validation check for bounding box limits to give immediate visual/audio feedback
            if (state.selectedPoints.size() >= 2) {
                // Box of the points already stored. If it already breaks a limit, no further point
                // is accepted until the selection is cancelled.
                int curMinX = Integer.MAX_VALUE, curMinY = Integer.MAX_VALUE, curMinZ = Integer.MAX_VALUE;
                int curMaxX = Integer.MIN_VALUE, curMaxY = Integer.MIN_VALUE, curMaxZ = Integer.MIN_VALUE;
                for (net.minecraft.core.BlockPos p : state.selectedPoints) {
                    if (p.getX() < curMinX) curMinX = p.getX();
                    if (p.getX() > curMaxX) curMaxX = p.getX();
                    if (p.getY() < curMinY) curMinY = p.getY();
                    if (p.getY() > curMaxY) curMaxY = p.getY();
                    if (p.getZ() < curMinZ) curMinZ = p.getZ();
                    if (p.getZ() > curMaxZ) curMaxZ = p.getZ();
                }
                // Sizes count blocks inclusively, so points at x=2 and x=5 give a size of 4.
                int curSizeX = curMaxX - curMinX + 1;
                int curSizeY = curMaxY - curMinY + 1;
                int curSizeZ = curMaxZ - curMinZ + 1;
                int curVol = curSizeX * curSizeY * curSizeZ;
                
                if (curSizeX > MAX_STRUCTURE_AXIS || curSizeY > MAX_STRUCTURE_AXIS || curSizeZ > MAX_STRUCTURE_AXIS || curVol > MAX_STRUCTURE_VOLUME) {
                    level.playSound(null, clickedPos, net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                    player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cSelection exceeds safe limit! Cannot add more blocks. Reduce area."), true);
                    event.setCanceled(true);
                    event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                    return;
                }
            }

            // Distance validation to Point A to prevent placing points too far apart (maximum 24 blocks from Point A)
            if (state.selectedPoints.size() == 1) {
                // Applies only when the second point is added. Each axis is tested on its own, so
                // a point 24 away on all three axes passes. Because 24 is above
                // MAX_STRUCTURE_AXIS, such a point is stored and then reported below as over the
                // limit.
                BlockPos p0 = state.selectedPoints.get(0);
                if (Math.abs(clickedPos.getX() - p0.getX()) > 24 || 
                    Math.abs(clickedPos.getY() - p0.getY()) > 24 || 
                    Math.abs(clickedPos.getZ() - p0.getZ()) > 24) {

                    level.playSound(null, clickedPos, net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                    player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cDistance too far from Point A (maximum 24 blocks)!"), true);
                    event.setCanceled(true);
                    event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                    return;
                }
            }

            // Check that adding the new point keeps the selection within the limits
            if (state.selectedPoints.size() >= 2) {
                // A trial copy with the new point. A repeated point leaves the copy unchanged, so
                // clicking an existing corner again passes.
                List<BlockPos> testPoints = new ArrayList<>(state.selectedPoints);
                if (!testPoints.contains(clickedPos)) {
                    testPoints.add(clickedPos.immutable());
                }

                int tMinX = Integer.MAX_VALUE, tMinY = Integer.MAX_VALUE, tMinZ = Integer.MAX_VALUE;
                int tMaxX = Integer.MIN_VALUE, tMaxY = Integer.MIN_VALUE, tMaxZ = Integer.MIN_VALUE;
                for (BlockPos p : testPoints) {
                    if (p.getX() < tMinX) tMinX = p.getX();
                    if (p.getX() > tMaxX) tMaxX = p.getX();
                    if (p.getY() < tMinY) tMinY = p.getY();
                    if (p.getY() > tMaxY) tMaxY = p.getY();
                    if (p.getZ() < tMinZ) tMinZ = p.getZ();
                    if (p.getZ() > tMaxZ) tMaxZ = p.getZ();
                }

                int tSizeX = tMaxX - tMinX + 1;
                int tSizeY = tMaxY - tMinY + 1;
                int tSizeZ = tMaxZ - tMinZ + 1;
                // The volume multiplies the three inclusive sizes. For example, 10x10x16 = 1600
                // exceeds 1500 even though no axis exceeds 16.
                int tVol = tSizeX * tSizeY * tSizeZ;

                if (tSizeX > MAX_STRUCTURE_AXIS || tSizeY > MAX_STRUCTURE_AXIS || tSizeZ > MAX_STRUCTURE_AXIS || tVol > MAX_STRUCTURE_VOLUME) {
                    level.playSound(null, clickedPos, net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                    player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cCannot expand further! Maximum limit: " + MAX_STRUCTURE_AXIS + "x" + MAX_STRUCTURE_AXIS + "x" + MAX_STRUCTURE_AXIS + " (Max volume: " + MAX_STRUCTURE_VOLUME +")."), true);
                    event.setCanceled(true);
                    event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                    return;
                }
            }

            // immutable() gives a fixed copy if the event's position is mutable, so later changes
            // to that object cannot move the stored corner.
            if (!state.selectedPoints.contains(clickedPos)) {
                state.selectedPoints.add(clickedPos.immutable());
            }

            int count = state.selectedPoints.size();
            // Letter of the latest point: a count of 1 gives 'A' and a count of 3 gives 'C'.
            char pointLetter = (char)('A' + (count - 1));

            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (BlockPos p : state.selectedPoints) {
                if (p.getX() < minX) minX = p.getX();
                if (p.getX() > maxX) maxX = p.getX();
                if (p.getY() < minY) minY = p.getY();
                if (p.getY() > maxY) maxY = p.getY();
                if (p.getZ() < minZ) minZ = p.getZ();
                if (p.getZ() > maxZ) maxZ = p.getZ();
            }

            // The max corners get +1 so the box covers the far blocks. Points (0,64,0) and
            // (3,66,5) give a box from (0,64,0) to (4,67,6).
            state.selectedBox = new net.minecraft.world.phys.AABB(minX, minY, minZ, maxX + 1.0, maxY + 1.0, maxZ + 1.0);
            
            // Sync points to the item's custom data
            syncPointsToItem(stack, state.selectedPoints);
            
            int sizeX = maxX - minX + 1;
            int sizeY = maxY - minY + 1;
            int sizeZ = maxZ - minZ + 1;
            int volume = sizeX * sizeY * sizeZ;

            // Only the second point can reach this branch, because that is the one step where just
            // the 24-block rule ran. The point is kept, but the box is reported over the limit and
            // liftStructure will refuse it.
            if (sizeX > MAX_STRUCTURE_AXIS || sizeY > MAX_STRUCTURE_AXIS || sizeZ > MAX_STRUCTURE_AXIS || volume > MAX_STRUCTURE_VOLUME) {
                level.playSound(null, clickedPos, net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cPoint " + pointLetter + " marked! §4§l[LIMIT EXCEEDED] §c(" + sizeX + "x" + sizeY + "x" + sizeZ + ") Box is RED and cannot be lifted."), true);
            } else {
                // The pitch rises with each point as 0.8 + 0.15 × count, so point B plays at 1.1.
                level.playSound(null, clickedPos, net.minecraft.sounds.SoundEvents.NOTE_BLOCK_CHIME.value(), net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 0.8f + (0.15f * count));
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§b[Graviton] §fPoint " + pointLetter + ": §e(" + clickedPos.getX() + ", " + clickedPos.getY() + ", " + clickedPos.getZ() + ") §7[" + sizeX + "x" + sizeY + "x" + sizeZ + "]"), true);
            }

            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        // Outside the selection branch, a held target is released before any other action is
        // considered.
        if (state.heldEntity != null) {
            releaseHeldTarget(player, state);
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        if (state.isHoldingStructure) {
            // The paste origin is the block touching the clicked face. It receives offset (0,0,0),
            // the structure's minimum corner.
            net.minecraft.core.BlockPos target = clickedPos.relative(event.getHitVec().getDirection());
            pasteStructureAt(player, state, level, target);
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        // inflate(1.0) lets a click on a block just outside the box also trigger the lift. For a
        // box spanning x 0–4, a block at x=-1 has its center at -0.5, which lies inside -1–5.
        if (state.selectedBox != null && state.selectedPoints.size() >= 2 && state.selectedBox.inflate(1.0).contains(net.minecraft.world.phys.Vec3.atCenterOf(clickedPos))) {
            liftStructure(player, state, level, stack);
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        // Capture a single block as a floating falling block
        BlockState blockState = level.getBlockState(clickedPos);
        // Air, unbreakable blocks (negative destroy speed) and bedrock are left alone, and the
        // event is not cancelled, so vanilla handling continues.
        if (blockState.isAir() || blockState.getDestroySpeed(level, clickedPos) < 0.0f || blockState.is(Blocks.BEDROCK)) {
            return;
        }

        if (!GravitonItem.hasEnergy(stack, 100)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Insufficient energy!"), true);
            event.setCanceled(true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
            return;
        }

        GravitonItem.consumeEnergy(stack, 100);

        // The block entity data must be saved before the block is set to air, because that removes
        // the block entity. It is removed first, so the block finds no contents to spill: they
        // travel in the tag alone.
        net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(clickedPos);
        net.minecraft.nbt.CompoundTag tag = null;
        if (be != null) {
            tag = be.saveWithFullMetadata(level.registryAccess());
            level.removeBlockEntity(clickedPos);
        }

        // UPDATE_ALL notifies neighbours and clients of the removal, unlike the quieter flags
        // liftStructure uses for whole structures.
        level.setBlock(clickedPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        // setNoGravity and noPhysics keep the entity floating and passing through blocks. dropItem
        // false means no item comes from it, and setting time to 1 restarts its age counter.
        FallingBlockEntity falling = FallingBlockEntity.fall(level, clickedPos, blockState);
        falling.setNoGravity(true);
        falling.dropItem = false;
        falling.time = 1;
        falling.setInvulnerable(true);
        falling.noPhysics = true;
        // A block that falls and lands gets its data back.
        falling.blockData = tag;
        
        state.heldEntity = falling;
        state.isBlockEntity = true;
        state.heldBlockState = blockState;
        state.heldBlockTag = tag;
        
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition();
        double dist = eyePos.distanceTo(clickedPos.getCenter());
        // Uses the same 5.5–8.5 clamp as entity capture, measured here to the center of the block.
        state.holdDistance = Math.max(5.5, Math.min(8.5, dist));

        level.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.8f);
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§b[Graviton] Block captured: §f" + blockState.getBlock().getName().getString()), true);

        event.setCanceled(true);
        event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
    }

    /**
     * Right-click in the air with the tool. Sneaking with a selection cancels it. Otherwise it
     * releases a held target, sets a held structure down where it hovers, or lifts a complete
     * selection. Paste and lift run only when the player's level is a server level.
     */
    public static void onItemRightClick(net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
        PlayerGravitonState state = getState(player);

        // Cancelling the selection takes priority over every other action, and it triggers only
        // when there is a selection to cancel.
        if (player.isShiftKeyDown() && (!state.selectedPoints.isEmpty() || state.selectedBox != null)) {
            state.clearPoints();
            clearPointsFromItem(stack);
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§7[Graviton] Selection cancelled."), true);
            return;
        }

        if (state.heldEntity != null) {
            releaseHeldTarget(player, state);
        } else if (state.isHoldingStructure) {
            if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // The structure lands where it hovers: the corner is computed from the hold point,
                // not from a clicked face.
                net.minecraft.core.BlockPos target = calculatePreviewOrigin(player, state);
                pasteStructureAt(player, state, serverLevel, target);
            }
        } else if (state.selectedBox != null && state.selectedPoints.size() >= 2) {
            if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                liftStructure(player, state, serverLevel, stack);
            }
        }
    }

    /**
     * Left-clicking an entity with the tool in the main hand never damages it. The attack is
     * cancelled on both sides, and on the server it becomes a launch, which returns at once if
     * nothing is held.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onAttackEntity(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
        if (stack.is(AlronoModItems.GRAVITON.get())) {
            if (!player.level().isClientSide()) {
                launchHeldTarget(player);
                event.setCanceled(true);
            } else {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Left-click on a block. The server launches and cancels only when it has something to launch.
     * The client always cancels and sends a GravitonLaunchMessage to the server.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onLeftClickBlock(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
        if (stack.is(AlronoModItems.GRAVITON.get())) {
            if (!player.level().isClientSide()) {
                PlayerGravitonState state = getState(player);
                if (state.heldEntity != null || state.isHoldingStructure) {
                    launchHeldTarget(player);
                    event.setCanceled(true);
                }
            } else {
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(new GravitonLaunchMessage());
                event.setCanceled(true);
            }
        }
    }

    /**
     * This event fires only on the client, so the launch request has to travel to the server as a
     * GravitonLaunchMessage.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onLeftClickEmpty(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickEmpty event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
        if (stack.is(AlronoModItems.GRAVITON.get())) {
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new GravitonLaunchMessage());
        }
    }
    
    /**
     * Throws whatever is held along the look direction. A structure becomes a LaunchedStructure
     * flight that onServerTick handles, while a single target just receives a velocity. Creative
     * players pay no energy.
     */
    public static void launchHeldTarget(net.minecraft.world.entity.player.Player player) {
        PlayerGravitonState state = getState(player);
        if (state.heldEntity == null && !state.isHoldingStructure) return;

        // Energy comes from the main-hand stack if it is the tool, and otherwise from whatever the
        // off hand holds.
        net.minecraft.world.item.ItemStack stack = player.getMainHandItem().is(AlronoModItems.GRAVITON.get()) 
                ? player.getMainHandItem() : player.getOffhandItem();

        if (state.isHoldingStructure) {
            // The cost starts at 5000, grows by 50 per block and is capped at 25000. For example,
            // 100 blocks cost 10000 and 350 blocks cost 22500.
            int launchCost = Math.min(25000, 5000 + (state.structureBlocks.size() * 50));
            // The result of consumeEnergy serves as the check here. A false return stops the
            // launch with no state changed.
            if (!player.isCreative() && !GravitonItem.consumeEnergy(stack, launchCost)) {
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Insufficient energy to launch structure!"), true);
                return;
            }

            net.minecraft.world.phys.Vec3 look = player.getLookAngle();
            double launchSpeed = 2.4;
            // Speed is 2.4 blocks per tick along the look, plus 0.35 upward. When looking level,
            // the vertical speed is exactly 0.35.
            net.minecraft.world.phys.Vec3 vel = look.scale(launchSpeed).add(0, 0.35, 0);
            
            net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition();
            // The flight starts from the hover point, the same center onPlayerTick steers the
            // floating blocks toward, so the blocks do not jump.
            net.minecraft.world.phys.Vec3 centerPos = eyePos.add(look.scale(state.structureHoldDistance));

            if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.4f);
                serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.2f);
                
                LaunchedStructure launched = new LaunchedStructure(
                    serverLevel,
                    centerPos,
                    vel,
                    state.structureBlocks,
                    state.structureBlockEntities,
                    state.structureEntities,
                    state.structureSizeX,
                    state.structureSizeY,
                    state.structureSizeZ
                );
                // The floating entities go with the flight, and onServerTick steers them from now
                // on.
                ACTIVE_LAUNCHES.add(launched);
            }

            // The maps are emptied directly rather than through clearStructure, which would
            // discard the entities the flight now moves. LaunchedStructure has already made its
            // own copies.
            state.isHoldingStructure = false;
            state.structureEntities.clear();
            state.structureBlocks.clear();
            state.structureBlockEntities.clear();
            // Clear the selection from state and item data
            state.clearPoints();
            // Only the main-hand stack's copy of the selection is cleared here.
            clearPointsFromItem(player.getMainHandItem());
            return;
        }

        // Single target launch logic (entities or single blocks)
        if (!player.isCreative() && !GravitonItem.hasEnergy(stack, 5000)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Insufficient energy to launch! (Requires 5,000 FE)"), true);
            return;
        }

        if (!player.isCreative()) {
            GravitonItem.consumeEnergy(stack, 5000);
        }

        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        double launchSpeed = 3.2;
        Entity target = state.heldEntity;

        // A carried block gets gravity, collision and item drops back, so from here it behaves as
        // a normal falling block and may end as an item if it cannot settle.
        if (state.isBlockEntity && target instanceof net.minecraft.world.entity.item.FallingBlockEntity falling) {
            falling.setNoGravity(false);
            falling.noPhysics = false;
            falling.dropItem = true;
            falling.setDeltaMovement(look.x * launchSpeed, look.y * launchSpeed + 0.1, look.z * launchSpeed);
            falling.hasImpulse = true;
            // hurtMarked makes the server send the new velocity to clients.
            falling.hurtMarked = true;
        } else {
            target.setDeltaMovement(look.x * launchSpeed, look.y * launchSpeed + 0.2, look.z * launchSpeed);
            target.hasImpulse = true;
            target.hurtMarked = true;
        }

        if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.8f);
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.6f);
            
            net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition();
            // Particle trail from 1 to 15 blocks along the look, one point every 0.8 blocks, which
            // gives about 18 points.
            for (double d = 1.0; d <= 15.0; d += 0.8) {
                net.minecraft.world.phys.Vec3 p = eyePos.add(look.scale(d));
                serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0.0);
                serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 2, 0.1, 0.1, 0.1, 0.05);
            }
        }

        // The launched entity is simply forgotten and moves on its own from now on.
        state.clearHeld();
    }

    /**
     * Steps each flight once per server tick. It applies gravity, tests collision at the next
     * position, then either lands the structure or moves its floating blocks along.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (ACTIVE_LAUNCHES.isEmpty()) return;
        
        for (LaunchedStructure launch : ACTIVE_LAUNCHES) {
            launch.ticksAlive++;
            
            // Apply gravity
            launch.velocity = launch.velocity.add(0, -0.045, 0);
            
            // Update position
            net.minecraft.world.phys.Vec3 nextCenter = launch.centerPos.add(launch.velocity);
            
            // Check landing condition
            boolean hitGround = false;
            
            // Bounding box coordinates
            double originX = nextCenter.x - launch.sizeX * 0.5;
            // The box's minimum corner sits half a size below the center on each axis. A center x
            // of 10.0 with sizeX 4 gives an origin of 8.0.
            double originY = nextCenter.y - launch.sizeY * 0.5;
            double originZ = nextCenter.z - launch.sizeZ * 0.5;
            
            if (launch.ticksAlive > 5) { // Skip collision checks for the first 5 ticks
                for (net.minecraft.core.BlockPos rel : launch.blocks.keySet()) {
                    // Each captured offset is tested at its next position. The first block that is
                    // not replaceable, meaning not air, water, tall grass or similar, ends the
                    // scan.
                    net.minecraft.core.BlockPos checkPos = net.minecraft.core.BlockPos.containing(originX + rel.getX(), originY + rel.getY(), originZ + rel.getZ());
                    if (!launch.level.getBlockState(checkPos).canBeReplaced()) {
                        hitGround = true;
                        break;
                    }
                }
            }
            
            // Land on collision, after 140 ticks, or near the bottom of the world
            if (hitGround || launch.ticksAlive > 140 || nextCenter.y < launch.level.getMinBuildHeight() + 2) {
                // Removing inside the loop is allowed because the loop reads a snapshot of the
                // copy-on-write list. The landing origin below uses centerPos, the last position
                // that passed the test, not nextCenter, where the collision was found.
                ACTIVE_LAUNCHES.remove(launch);
                
                // Discard visual falling block entities
                for (FallingBlockEntity f : launch.entities.values()) {
                    if (f != null && !f.isRemoved()) {
                        f.discard();
                    }
                }
                
                // Calculate landing origin (automatically stack above any foundation blocks it hit!)
                net.minecraft.core.BlockPos placeOrigin = net.minecraft.core.BlockPos.containing(
                    launch.centerPos.x - launch.sizeX * 0.5, 
                    launch.centerPos.y - launch.sizeY * 0.5, 
                    launch.centerPos.z - launch.sizeZ * 0.5
                );
                
                // Safety adjustment: If landing origin or any of the footprint blocks are inside ground blocks, shift origin +1 on Y axis
                while (overlapsSolid(launch.level, placeOrigin, launch.blocks) && placeOrigin.getY() < launch.level.getMaxBuildHeight() - launch.sizeY) {
                    // Each step raises the origin one block until every offset lands in
                    // replaceable space or the top bound is reached. Past that bound, blocks are
                    // placed at the last origin regardless.
                    placeOrigin = placeOrigin.above();
                }
                
                // Paste the blocks
                for (Map.Entry<net.minecraft.core.BlockPos, BlockState> entry : launch.blocks.entrySet()) {
                    // The offsets are kept as they are, so the structure lands unrotated with its
                    // minimum corner at placeOrigin.
                    net.minecraft.core.BlockPos target = placeOrigin.offset(entry.getKey());
                    BlockState bs = entry.getValue();
                    // setBlock overwrites whatever is at the target. Block-entity data is loaded
                    // only after this call, because placing the block is what creates the block
                    // entity.
                    launch.level.setBlock(target, bs, Block.UPDATE_ALL);
                    
                    CompoundTag tag = launch.blockEntities.get(entry.getKey());
                    if (tag != null) {
                        net.minecraft.world.level.block.entity.BlockEntity be = launch.level.getBlockEntity(target);
                        if (be != null) {
                            be.loadWithComponents(tag, launch.level.registryAccess());
                        }
                    }
                }
                
                launch.level.playSound(null, placeOrigin, net.minecraft.sounds.SoundEvents.ANVIL_LAND, net.minecraft.sounds.SoundSource.BLOCKS, 1.2f, 0.9f);
                launch.level.playSound(null, placeOrigin, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.BLOCKS, 0.7f, 1.2f);
            } else {
                // Update center
                launch.centerPos = nextCenter;
                
                // Compute target positions for visual entities
                double curOriginX = launch.centerPos.x - launch.sizeX * 0.5;
                double curOriginY = launch.centerPos.y - launch.sizeY * 0.5;
                double curOriginZ = launch.centerPos.z - launch.sizeZ * 0.5;
                
                for (Map.Entry<net.minecraft.core.BlockPos, FallingBlockEntity> entry : launch.entities.entrySet()) {
                    net.minecraft.core.BlockPos rel = entry.getKey();
                    FallingBlockEntity f = entry.getValue();
                    if (f == null || f.isRemoved()) continue;
                    
                    // Floating blocks are aimed at the horizontal center of their cell (+0.5) and
                    // at its bottom face, since a falling block's position is its base.
                    double destX = curOriginX + rel.getX() + 0.5;
                    double destY = curOriginY + rel.getY();
                    double destZ = curOriginZ + rel.getZ() + 0.5;
                    
                    net.minecraft.world.phys.Vec3 dest = new net.minecraft.world.phys.Vec3(destX, destY, destZ);
                    net.minecraft.world.phys.Vec3 delta = dest.subtract(f.position());
                    
                    // An entity more than 3 blocks off (squared distance over 9) jumps straight to
                    // its cell. Otherwise it gets half the gap plus the flight velocity: a 1-block
                    // gap along x with velocity 2.0 gives 2.5.
                    if (delta.lengthSqr() > 9.0) {
                        f.teleportTo(destX, destY, destZ);
                    } else {
                        f.setDeltaMovement(delta.scale(0.5).add(launch.velocity)); // Track position while matching velocity
                    }
                    
                    f.hasImpulse = true;
                    // Fall distance and the age counter are reset every tick, so neither grows
                    // while the block is in flight.
                    f.resetFallDistance();
                    f.time = 1;
                }
            }
        }
    }

    /**
     * Per-player server tick. It drops everything when the tool leaves the main hand; otherwise it
     * drains energy and steers the held target or the floating structure toward the hold point.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        // Uses get rather than getState, so ticking never creates state for players who have not
        // used the tool.
        PlayerGravitonState state = PLAYER_STATES.get(player.getUUID());
        if (state == null) {
            return;
        }

        net.minecraft.world.item.ItemStack mainHand = player.getMainHandItem();
        net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) player.level();

        // Switching away from the tool ends every action. The structure is set down where it
        // hovers, the selection is cleared from every tool stack in the main inventory, and a held
        // target is released.
        if (!mainHand.is(AlronoModItems.GRAVITON.get())) {
            if (state.isHoldingStructure) {
                net.minecraft.core.BlockPos dropPos = calculatePreviewOrigin(player, state);
                pasteStructureAt(player, state, serverLevel, dropPos);
            }
            if (!state.selectedPoints.isEmpty() || state.selectedBox != null) {
                state.clearPoints();
                // inventory.items holds the main inventory including the hotbar. Armour and
                // off-hand slots are not scanned.
                for (net.minecraft.world.item.ItemStack invStack : player.getInventory().items) {
                    if (invStack.is(AlronoModItems.GRAVITON.get())) {
                        clearPointsFromItem(invStack);
                    }
                }
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§7[Graviton] Selection cancelled."), true);
            }
            if (state.heldEntity != null) {
                releaseHeldTarget(player, state);
            }
            return;
        }

        net.minecraft.world.item.ItemStack stack = mainHand;
        if (state.heldEntity != null) {
            // A target that died or was removed is let go before any energy is charged.
            if (state.heldEntity.isRemoved() || !state.heldEntity.isAlive()) {
                releaseHeldTarget(player, state);
                return;
            }

            // Costs 5 per tick for a block and 10 for an entity. Running out releases the target.
            int cost = state.isBlockEntity ? 5 : 10;
            if (!GravitonItem.consumeEnergy(stack, cost)) {
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Out of energy! Target released."), true);
                releaseHeldTarget(player, state);
                return;
            }

            net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
            net.minecraft.world.phys.Vec3 look = player.getLookAngle();
            net.minecraft.world.phys.Vec3 targetPos = eye.add(look.scale(state.holdDistance));

            // Entity positions are at the feet, so subtracting half the height centers the target
            // on the aim point. A carried block uses 0.5, half a block.
            double halfHeight = state.isBlockEntity ? 0.5 : state.heldEntity.getBbHeight() * 0.5;
            targetPos = new net.minecraft.world.phys.Vec3(targetPos.x, targetPos.y - halfHeight, targetPos.z);

            if (!state.isBlockEntity && state.heldEntity instanceof net.minecraft.world.entity.monster.Creeper creeper) {
                creeper.setSwellDir(-1);
            }

            net.minecraft.world.phys.Vec3 delta = targetPos.subtract(state.heldEntity.position());
            // The velocity covers 38% of the gap each tick. A target 2 blocks off gets 0.76 this
            // tick and slows as it closes in.
            state.heldEntity.setDeltaMovement(delta.scale(0.38));
            state.heldEntity.hasImpulse = true;
            // As at launch, so that a held player, whose motion the client drives, is pulled too.
            state.heldEntity.hurtMarked = true;
            // Resetting every tick means no fall distance has built up at the moment the target is
            // let go.
            state.heldEntity.resetFallDistance();

            if (state.isBlockEntity && state.heldEntity instanceof net.minecraft.world.entity.item.FallingBlockEntity falling) {
                falling.time = 1;
            }
        }

        if (state.isHoldingStructure) {
            int blockCount = state.structureBlocks.size();
            // Upkeep per tick is 5 plus one per ten blocks, rounded down: 120 blocks cost 17 a
            // tick.
            int cost = 5 + (blockCount / 10);
            if (!GravitonItem.consumeEnergy(stack, cost)) {
                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Out of energy! Placing structure..."), true);
                net.minecraft.core.BlockPos dropPos = calculatePreviewOrigin(player, state);
                pasteStructureAt(player, state, serverLevel, dropPos);
                return;
            }

            // Hover structure visual entities around the target center point
            net.minecraft.world.phys.Vec3 targetCenter = player.getEyePosition().add(player.getLookAngle().scale(state.structureHoldDistance));
            double originX = targetCenter.x - state.structureSizeX * 0.5;
            double originY = targetCenter.y - state.structureSizeY * 0.5;
            double originZ = targetCenter.z - state.structureSizeZ * 0.5;

            for (Map.Entry<net.minecraft.core.BlockPos, FallingBlockEntity> entry : state.structureEntities.entrySet()) {
                net.minecraft.core.BlockPos rel = entry.getKey();
                FallingBlockEntity falling = entry.getValue();
                if (falling == null || falling.isRemoved()) continue;

                double destX = originX + rel.getX() + 0.5;
                double destY = originY + rel.getY();
                double destZ = originZ + rel.getZ() + 0.5;

                net.minecraft.world.phys.Vec3 dest = new net.minecraft.world.phys.Vec3(destX, destY, destZ);
                net.minecraft.world.phys.Vec3 delta = dest.subtract(falling.position());
                // Beyond 4 blocks (squared distance 16) the entity teleports. Closer in, it moves
                // 48% of the gap per tick.
                if (delta.lengthSqr() > 16.0) {
                    falling.teleportTo(destX, destY, destZ);
                } else {
                    falling.setDeltaMovement(delta.scale(0.48));
                }
                falling.hasImpulse = true;
                falling.resetFallDistance();
                falling.time = 1;
            }
        }
    }

    /**
     * Lets go of the single held target. A carried block is placed against the face the player
     * looks at if that spot is replaceable and within reach; otherwise it becomes an ordinary
     * falling block. An entity keeps a fifth of its speed.
     */
    private static void releaseHeldTarget(Player player, PlayerGravitonState state) {
        if (state.heldEntity == null) return;

        if (state.isBlockEntity && state.heldEntity instanceof net.minecraft.world.entity.item.FallingBlockEntity falling) {
            // Reach is the hold distance plus 1.5, so a block held at 8.5 can be placed up to 10
            // blocks away. Fluids are not hit, because the last argument is false.
            net.minecraft.world.phys.HitResult hit = player.pick(state.holdDistance + 1.5, 0.0f, false);
            if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK && hit instanceof net.minecraft.world.phys.BlockHitResult bhr) {
                // The block goes on the side of the hit block that was struck, as with normal
                // placement.
                net.minecraft.core.BlockPos placePos = bhr.getBlockPos().relative(bhr.getDirection());
                net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
                
                // If that spot is occupied, the code falls through and drops the block as a
                // falling block instead.
                if (level.getBlockState(placePos).canBeReplaced()) {
                    level.setBlock(placePos, state.heldBlockState, Block.UPDATE_ALL);
                    
                    if (state.heldBlockTag != null) {
                        net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(placePos);
                        if (be != null) {
                            be.loadWithComponents(state.heldBlockTag, level.registryAccess());
                        }
                    }
                    
                    // The floating copy is discarded because the real block now exists in the
                    // world.
                    falling.discard();
                    level.playSound(null, placePos, state.heldBlockState.getSoundType().getPlaceSound(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
                    
                    state.clearHeld();
                    player.displayClientMessage(net.minecraft.network.chat.Component.literal("§a[Graviton] Block placed."), true);
                    return;
                }
            }
            // With gravity and physics back on, the block falls from where it hangs, and dropItem
            // lets it become an item if it cannot settle.
            falling.setNoGravity(false);
            falling.noPhysics = false;
            falling.dropItem = true;
        } else {
            // Only 20% of the current velocity is kept: a speed of 1.0 becomes 0.2, so the entity
            // drops close to the hold point.
            state.heldEntity.setDeltaMovement(state.heldEntity.getDeltaMovement().scale(0.2));
        }

        if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.4f);
        }
        
        state.clearHeld();
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§7[Graviton] Target released."), true);
    }

    /**
     * Turns the selection box into a held structure. It re-checks the box limits, records each
     * liftable block and its block-entity data by offset from the minimum corner, and charges
     * energy. Only after that does it remove the blocks from the world and spawn floating copies.
     */
    private static void liftStructure(Player player, PlayerGravitonState state, net.minecraft.server.level.ServerLevel level, net.minecraft.world.item.ItemStack stack) {
        net.minecraft.world.phys.AABB box = state.selectedBox;
        if (box == null) return;

        // The box was built with its max corner one past the last block, so subtracting 1 recovers
        // the inclusive maximum: a box from 0 to 4 gives blocks 0 to 3.
        int minX = (int) box.minX;
        int maxX = (int) box.maxX - 1;
        int minY = (int) box.minY;
        int maxY = (int) box.maxY - 1;
        int minZ = (int) box.minZ;
        int maxZ = (int) box.maxZ - 1;

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;
        int volume = sizeX * sizeY * sizeZ;

        if (sizeX > MAX_STRUCTURE_AXIS || sizeY > MAX_STRUCTURE_AXIS || sizeZ > MAX_STRUCTURE_AXIS || volume > MAX_STRUCTURE_VOLUME) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.7f);
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cStructure is too large to lift! Maximum limit: " + MAX_STRUCTURE_AXIS + "x" + MAX_STRUCTURE_AXIS + "x" + MAX_STRUCTURE_AXIS + " (Max volume: " + MAX_STRUCTURE_VOLUME + " blocks)."), true);
            return;
        }

        // Leftovers from an earlier structure, including any floating entities, are removed before
        // new data is recorded.
        state.clearStructure();
        state.structureMin = new net.minecraft.core.BlockPos(minX, minY, minZ);
        state.structureMax = new net.minecraft.core.BlockPos(maxX, maxY, maxZ);
        state.structureSizeX = sizeX;
        state.structureSizeY = sizeY;
        state.structureSizeZ = sizeZ;

        int nonAirBlocks = 0;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    net.minecraft.core.BlockPos p = new net.minecraft.core.BlockPos(x, y, z);
                    BlockState bs = level.getBlockState(p);
                    // Same exclusion rule as single-block capture: air, unbreakable cells and
                    // bedrock are skipped and stay where they are.
                    if (bs.isAir() || bs.getDestroySpeed(level, p) < 0.0f || bs.is(Blocks.BEDROCK)) {
                        continue;
                    }

                    // Offset from the minimum corner: block (5,70,3) with minimum (3,68,3) becomes
                    // (2,2,0).
                    net.minecraft.core.BlockPos rel = p.subtract(state.structureMin);
                    state.structureBlocks.put(rel, bs);

                    net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(p);
                    if (be != null) {
                        // Block-entity contents are saved now, while the block still exists. Its
                        // removal comes later.
                        state.structureBlockEntities.put(rel, be.saveWithFullMetadata(level.registryAccess()));
                    }
                    nonAirBlocks++;

                    // The 351st liftable block aborts the lift and discards everything recorded so
                    // far. The world has not been changed at this point.
                    if (nonAirBlocks > MAX_STRUCTURE_BLOCKS) {
                        state.clearStructure();
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.7f);
                        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l[Graviton] §cStructure contains too many solid blocks! Safe limit against lag: " + MAX_STRUCTURE_BLOCKS + " blocks."), true);
                        return;
                    }
                }
            }
        }

        // An all-air box costs nothing and leaves no structure held.
        if (nonAirBlocks == 0) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] No valid blocks found in selected area!"), true);
            return;
        }

        // The cost is 500 plus 2 per block, so 100 blocks cost 700. Creative players skip the
        // charge. If the charge fails, the world is still untouched.
        int energyNeeded = 500 + (nonAirBlocks * 2);
        if (!player.isCreative() && !GravitonItem.consumeEnergy(stack, energyNeeded)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Graviton] Insufficient energy! Requires " + energyNeeded + " FE."), true);
            return;
        }

        // Spawn visual falling entities
        for (Map.Entry<net.minecraft.core.BlockPos, BlockState> entry : state.structureBlocks.entrySet()) {
            net.minecraft.core.BlockPos rel = entry.getKey();
            BlockState bs = entry.getValue();
            net.minecraft.core.BlockPos orig = state.structureMin.offset(rel);

            // Remove original block. Its block entity goes first and no neighbour is updated, so
            // neither its contents nor blocks attached to it drop; the paste brings them back.
            level.removeBlockEntity(orig);
            level.setBlock(orig, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);

            // One floating entity per block, set up like single-block capture so it hovers, drops
            // no item and passes through terrain.
            FallingBlockEntity falling = FallingBlockEntity.fall(level, orig, bs);
            falling.setNoGravity(true);
            falling.dropItem = false;
            falling.time = 1;
            falling.setInvulnerable(true);
            falling.noPhysics = true;

            state.structureEntities.put(rel, falling);
        }

        state.isHoldingStructure = true;
        // The hold distance scales with the wider horizontal side, with a minimum of 6. A
        // footprint of 10 by 4 gives 10 × 0.7 + 4 = 11, and a 2-wide one gives 5.4, which is
        // raised to 6.
        state.structureHoldDistance = Math.max(6.0, Math.max(state.structureSizeX, state.structureSizeZ) * 0.7 + 4.0);
        // Lifting consumes the selection, both on the server and in the item's data.
        state.clearPoints();
        clearPointsFromItem(stack);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 1.2f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.ZOMBIE_VILLAGER_CONVERTED, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.6f);
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§e[Graviton] §lStructure lifted! (" + nonAirBlocks + " blocks)"), false);
    }

    /**
     * Places a held structure with offset (0,0,0) at origin, overwriting whatever the target cells
     * hold, then clears the structure and selection state.
     */
    private static void pasteStructureAt(Player player, PlayerGravitonState state, net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos origin) {
        // With nothing to place, only the state is reset.
        if (state.structureBlocks.isEmpty()) {
            state.clearStructure();
            return;
        }

        // Clean up rendered visual falling block entities
        for (FallingBlockEntity f : state.structureEntities.values()) {
            if (f != null && !f.isRemoved()) f.discard();
        }
        state.structureEntities.clear();

        for (Map.Entry<net.minecraft.core.BlockPos, BlockState> entry : state.structureBlocks.entrySet()) {
            net.minecraft.core.BlockPos target = origin.offset(entry.getKey());
            BlockState bs = entry.getValue();

            // UPDATE_ALL is used here, so neighbours receive updates once the blocks return.
            level.setBlock(target, bs, Block.UPDATE_ALL);

            // Each tag is loaded into the block entity its newly placed block created. A block
            // that made no block entity skips its tag.
            CompoundTag tag = state.structureBlockEntities.get(entry.getKey());
            if (tag != null) {
                net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(target);
                if (be != null) {
                    be.loadWithComponents(tag, level.registryAccess());
                }
            }
        }

        level.playSound(null, origin, net.minecraft.sounds.SoundEvents.ANVIL_LAND, net.minecraft.sounds.SoundSource.BLOCKS, 0.9f, 1.2f);
        level.playSound(null, origin, net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE, net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.5f);
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("§a[Graviton] §lStructure placed successfully!"), false);

        state.clearStructure();
        state.clearPoints();
        // Only the main-hand stack is cleared here. onPlayerTick clears the inventory copies
        // itself when the tool is put away.
        clearPointsFromItem(player.getMainHandItem());
    }

    /**
     * Minimum corner of the structure when centered on the hold point, rounded down by containing.
     * A center of (10.3, 70.0, -4.2) with sizes 5x3x4 gives (7.8, 68.5, -6.2), which becomes (7,
     * 68, -7).
     */
    private static net.minecraft.core.BlockPos calculatePreviewOrigin(Player player, PlayerGravitonState state) {
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        net.minecraft.world.phys.Vec3 center = eye.add(look.scale(state.structureHoldDistance));

        return net.minecraft.core.BlockPos.containing(
                center.x - state.structureSizeX * 0.5,
                center.y - state.structureSizeY * 0.5,
                center.z - state.structureSizeZ * 0.5
        );
    }

    /**
     * Returns true as soon as any offset from origin lands on a block that is not replaceable. An
     * empty map gives false.
     */
    private static boolean overlapsSolid(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos origin, Map<net.minecraft.core.BlockPos, BlockState> blocks) {
        for (net.minecraft.core.BlockPos rel : blocks.keySet()) {
            net.minecraft.core.BlockPos target = origin.offset(rel);
            if (!level.getBlockState(target).canBeReplaced()) {
                return true;
            }
        }
        return false;
    }
}
