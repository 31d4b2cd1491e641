/*
 * Casts the wand's beam on the server. A ray traced from the eyes up to MAX_REACH finds the hit
 * block, and a dust trail is drawn from a point beside the right hand to it. The stack's mode,
 * read from EclipseWandItem, then decides which blocks break and what energy is charged. fireLaser
 * does the mining: getFacePlaneBlocks supplies a square across the hit face, and findConnectedOres
 * floods out a vein using isOre and isSameOreType. renderLaserRay repeats only the trace and
 * trail. In each mode, energy is checked and charged before any block is destroyed.
 */
package net.alrono.item;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class EclipseWandHandler {
    /**
     * Length of the traced ray in blocks; on a miss the trail still runs this full distance.
     */
    public static final double MAX_REACH = 32.0;

    public static void execute() {
    }

    /**
     * isContinuous is true when called from the held-use tick and false from the first use; it
     * only silences the non-ore warning in ECLIPSE mode, so the warning is not repeated on every
     * mining tick.
     */
    public static void fireLaser(Player player, ItemStack stack, boolean isContinuous) {
        Level level = player.level();
        // Block breaking and energy changes happen only on the server; on a client the call does
        // nothing.
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(look.scale(MAX_REACH));

        // COLLIDER with Fluid.NONE lets the beam pass through water and lava and stop at the first
        // block with a collision shape.
        ClipContext clipContext = new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        BlockHitResult hitResult = level.clip(clipContext);

        Vec3 targetVec = hitResult.getType() == HitResult.Type.BLOCK ? hitResult.getLocation() : endPos;
        Vec3 wandTip = getRightHandWandPos(player);

        // Server sends the gold dust particles to all clients
        spawnGoldenDustRay(level, wandTip, targetVec);

        // A miss draws the trail but costs no energy.
        if (hitResult.getType() != HitResult.Type.BLOCK) return;

        BlockPos hitPos = hitResult.getBlockPos();
        BlockState hitState = serverLevel.getBlockState(hitPos);
        Direction face = hitResult.getDirection();

        // Air, blocks with negative destroy speed, i.e. unbreakable ones, and blocks the player may
        // not change end the shot before any energy is charged.
        if (hitState.isAir() || hitState.getDestroySpeed(serverLevel, hitPos) < 0 || !mayBreak(serverLevel, player, hitPos, face, stack)) return;

        EclipseWandItem.WandMode mode = EclipseWandItem.getMode(stack);

        switch (mode) {
            case SINGLE -> {
                // A flat cost taken from the mode (400 for SINGLE); destroyBlock with true drops
                // the block's items into the world.
                int cost = mode.getEnergyCost();
                if (!EclipseWandItem.hasEnergy(stack, cost)) {
                    player.displayClientMessage(Component.literal("§c§lEclipse Wand: §7Not enough energy!"), true);
                    return;
                }
                EclipseWandItem.consumeEnergy(stack, cost);
                serverLevel.destroyBlock(hitPos, true, player);
                serverLevel.playSound(null, hitPos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0F, 1.2F);
            }
            case AREA_3X3 -> {
                int cost = mode.getEnergyCost();
                if (!EclipseWandItem.hasEnergy(stack, cost)) {
                    player.displayClientMessage(Component.literal("§c§lEclipse Wand: §7Not enough energy!"), true);
                    return;
                }
                // Radius 1 gives the 3x3 plane through the hit block; each block in it is filtered
                // by the same air, unbreakable and rights test as the hit block.
                List<BlockPos> plane = getFacePlaneBlocks(hitPos, face, 1);
                // Filtering happens before charging, so a plane holding only air, unbreakable or
                // protected blocks hits the early return below and costs nothing.
                List<BlockPos> valid = new ArrayList<>();
                for (BlockPos p : plane) {
                    BlockState bs = serverLevel.getBlockState(p);
                    if (!bs.isAir() && bs.getDestroySpeed(serverLevel, p) >= 0 && mayBreak(serverLevel, player, p, face, stack)) {
                        valid.add(p);
                    }
                }
                if (valid.isEmpty()) return;
                // The cost is flat, 3200 whether one block or nine break.
                EclipseWandItem.consumeEnergy(stack, cost);
                for (BlockPos p : valid) {
                    serverLevel.destroyBlock(p, true, player);
                }
                serverLevel.playSound(null, hitPos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.6F, 1.8F);
            }
            case AREA_5X5 -> {
                int cost = mode.getEnergyCost();
                if (!EclipseWandItem.hasEnergy(stack, cost)) {
                    player.displayClientMessage(Component.literal("§c§lEclipse Wand: §7Not enough energy!"), true);
                    return;
                }
                // Radius 2 gives 25 positions in a 5x5 square; the cost of 8000 is flat, as in
                // 3x3.
                List<BlockPos> plane = getFacePlaneBlocks(hitPos, face, 2);
                List<BlockPos> valid = new ArrayList<>();
                for (BlockPos p : plane) {
                    BlockState bs = serverLevel.getBlockState(p);
                    if (!bs.isAir() && bs.getDestroySpeed(serverLevel, p) >= 0 && mayBreak(serverLevel, player, p, face, stack)) {
                        valid.add(p);
                    }
                }
                if (valid.isEmpty()) return;
                EclipseWandItem.consumeEnergy(stack, cost);
                for (BlockPos p : valid) {
                    serverLevel.destroyBlock(p, true, player);
                }
                serverLevel.playSound(null, hitPos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.8F, 1.6F);
            }
            case ECLIPSE -> {
                // Only an ore starts a vein; a non-ore hit ends the shot with no charge.
                if (!isOre(hitState)) {
                    if (!isContinuous) {
                        player.displayClientMessage(Component.literal("§c§lEclipse Mode only mines ores!"), true);
                        serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8F, 1.2F);
                    }
                    return;
                }

                // The search returns at most 64 blocks and stays within Manhattan distance 16 of
                // the hit block.
                List<BlockPos> vein = findConnectedOres(serverLevel, hitPos, hitState.getBlock(), 64);
                // Rights are checked after the search, so protected ores still link the vein
                // together but are neither mined nor charged for.
                vein.removeIf(p -> !mayBreak(serverLevel, player, p, face, stack));
                if (vein.isEmpty()) return;

                // Example: a 10-block vein costs 2000 + 10 × 600 = 8000 FE. If that much is not
                // stored, the whole vein is refused and nothing partial is mined.
                int totalCost = mode.getEnergyCost() + (vein.size() * 600);
                if (!EclipseWandItem.hasEnergy(stack, totalCost)) {
                    player.displayClientMessage(Component.literal("§c§lNot enough energy for Eclipse Vein! Needed: " + totalCost + " FE"), true);
                    return;
                }
                EclipseWandItem.consumeEnergy(stack, totalCost);

                RecipeManager recipeManager = serverLevel.getRecipeManager();
                for (BlockPos orePos : vein) {
                    BlockState oreState = serverLevel.getBlockState(orePos);
                    // Loot is rolled with the wand as the tool and no block entity.
                    List<ItemStack> drops = Block.getDrops(oreState, serverLevel, orePos, null, player, stack);
                    for (ItemStack drop : drops) {
                        if (drop.isEmpty()) continue;
                        // Each drop stack is looked up as a furnace smelting input; a drop without
                        // a recipe is handed over unchanged.
                        Optional<RecipeHolder<SmeltingRecipe>> smeltingRecipe = recipeManager.getRecipeFor(
                                RecipeType.SMELTING, new SingleRecipeInput(drop), serverLevel);

                        ItemStack finalResult;
                        if (smeltingRecipe.isPresent()) {
                            ItemStack smelted = smeltingRecipe.get().value().assemble(new SingleRecipeInput(drop), serverLevel.registryAccess());
                            // assemble gives the output for a single input item, so its count is
                            // scaled by the drop count: 3 raw items with a one-item result yield 3
                            // smelted items.
                            finalResult = smelted.copyWithCount(drop.getCount() * smelted.getCount());
                        } else {
                            finalResult = drop.copy();
                        }

                        // If the inventory cannot take the whole stack, whatever is left in
                        // finalResult is dropped as an item entity at the player.
                        if (!player.getInventory().add(finalResult)) {
                            player.drop(finalResult, false);
                        }
                    }
                    // The block itself is destroyed with false, because its loot was already
                    // delivered above and must not drop a second time.
                    serverLevel.destroyBlock(orePos, false, player);
                }
                serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7F, 1.8F);
            }
        }
    }

    /**
     * The player's build rights at pos, as for any item used on a block: protected areas such as
     * spawn protection, and adventure mode.
     */
    private static boolean mayBreak(ServerLevel level, Player player, BlockPos pos, Direction face, ItemStack stack) {
        return level.mayInteract(player, pos) && player.mayUseItemAt(pos, face, stack);
    }

    /**
     * Builds a camera basis from the look vector: right is look × world up, and up is right ×
     * look. The tip sits 0.45 forward, 0.32 right and 0.22 down from the eyes. Looking straight up
     * or down makes the first cross product zero, and normalize then returns a zero vector, so the
     * tip is only pushed forward.
     */
    public static Vec3 getRightHandWandPos(Player player) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        Vec3 right = look.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 up = right.cross(look).normalize();
        return eyePos.add(look.scale(0.45)).add(right.scale(0.32)).add(up.scale(-0.22));
    }

    public static void spawnGoldenDustRay(Level level, Vec3 start, Vec3 end) {
        double dist = start.distanceTo(end);
        // Trails shorter than 0.1 blocks are skipped.
        if (dist <= 0.1) return;
        // About five steps per block, with at least 3 steps; the loop places steps + 1 points, so
        // both ends are included. Example: a 10-block trail gives 50 steps and 51 particles.
        int steps = (int) Math.max(3, dist * 5);
        DustParticleOptions goldDust = new DustParticleOptions(new Vector3f(1.0F, 0.82F, 0.05F), 1.0F);

        // On a server, sendParticles broadcasts each point to nearby clients; on a client,
        // addParticle draws it locally only.
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                double px = Mth.lerp(t, start.x, end.x);
                double py = Mth.lerp(t, start.y, end.y);
                double pz = Mth.lerp(t, start.z, end.z);
                // A count of 1 with zero spread and zero speed puts each particle exactly on the
                // line.
                serverLevel.sendParticles(goldDust, px, py, pz, 1, 0, 0, 0, 0);
            }
        } else {
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                double px = Mth.lerp(t, start.x, end.x);
                double py = Mth.lerp(t, start.y, end.y);
                double pz = Mth.lerp(t, start.z, end.z);
                level.addParticle(goldDust, px, py, pz, 0, 0, 0);
            }
        }
    }

    /**
     * Same trace and trail as fireLaser, with no mining, no energy use and no server-only guard.
     * It is called on the client from use and onUseTick, and on the server during onUseTick ticks
     * that do not mine.
     */
    public static void renderLaserRay(Player player, ItemStack stack) {
        Level level = player.level();
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(look.scale(MAX_REACH));
        ClipContext clipContext = new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        BlockHitResult hitResult = level.clip(clipContext);
        Vec3 targetVec = hitResult.getType() == HitResult.Type.BLOCK ? hitResult.getLocation() : endPos;
        Vec3 wandTip = getRightHandWandPos(player);
        spawnGoldenDustRay(level, wandTip, targetVec);
    }

    /**
     * Returns the (2·radius+1)² square perpendicular to the face's axis, centred on center and
     * including it. A top or bottom face gives the X-Z plane, north or south gives X-Y, and
     * otherwise (east or west) Y-Z. Radius 1 gives 9 positions.
     */
    public static List<BlockPos> getFacePlaneBlocks(BlockPos center, Direction face, int radius) {
        List<BlockPos> list = new ArrayList<>();
        if (face.getAxis() == Direction.Axis.Y) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    list.add(center.offset(dx, 0, dz));
                }
            }
        } else if (face.getAxis() == Direction.Axis.Z) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    list.add(center.offset(dx, dy, 0));
                }
            }
        } else {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    list.add(center.offset(0, dy, dz));
                }
            }
        }
        return list;
    }

    /**
     * Breadth-first search over all 26 neighbours, diagonals included. A neighbour joins if it
     * lies within Manhattan distance 16 of startPos, passes isOre and matches targetBlock by
     * isSameOreType. A position is marked visited when it is queued, so it is never queued twice.
     * startPos goes first into result without being checked.
     */
    public static List<BlockPos> findConnectedOres(ServerLevel level, BlockPos startPos, Block targetBlock, int maxBlocks) {
        List<BlockPos> result = new ArrayList<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();

        queue.add(startPos);
        visited.add(startPos);

        // The loop stops as soon as result holds maxBlocks, so ores still waiting in the queue are
        // left out.
        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockPos current = queue.poll();
            result.add(current);

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos neighbor = current.offset(dx, dy, dz);
                        if (!visited.contains(neighbor) && startPos.distManhattan(neighbor) <= 16) {
                            BlockState neighborState = level.getBlockState(neighbor);
                            if (isOre(neighborState) && isSameOreType(targetBlock, neighborState.getBlock())) {
                                visited.add(neighbor);
                                queue.add(neighbor);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares identity first, then registry paths with every "deepslate_" substring removed, so
     * deepslate_iron_ore matches iron_ore. Namespaces are ignored, so same-named ores from
     * different namespaces also match.
     */
    public static boolean isSameOreType(Block a, Block b) {
        if (a == b) return true;
        String nameA = BuiltInRegistries.BLOCK.getKey(a).getPath().replace("deepslate_", "");
        String nameB = BuiltInRegistries.BLOCK.getKey(b).getPath().replace("deepslate_", "");
        return nameA.equals(nameB);
    }

    /**
     * The shared c:ores tag, checked before the broad tag scan.
     */
    private static final TagKey<Block> C_ORES = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"));

    /**
     * Tries the narrowest checks first: vanilla ore tags, then c:ores, then any tag path that is
     * "ores", starts with "ores/" or ends with "_ores", then the ancient_debris id, and finally
     * block ids shaped like *_ore, *_ore_* or ore_*. Null and air are never ores.
     */
    public static boolean isOre(BlockState state) {
        if (state == null || state.isAir()) return false;
        if (state.is(BlockTags.IRON_ORES) ||
                state.is(BlockTags.GOLD_ORES) ||
                state.is(BlockTags.DIAMOND_ORES) ||
                state.is(BlockTags.COPPER_ORES) ||
                state.is(BlockTags.COAL_ORES) ||
                state.is(BlockTags.REDSTONE_ORES) ||
                state.is(BlockTags.LAPIS_ORES) ||
                state.is(BlockTags.EMERALD_ORES)) return true;

        if (state.is(C_ORES)) return true;

        // Paths are lowercased with Locale.ROOT so matching does not vary with the system locale;
        // paths containing "replaceable" are skipped even when they would match the patterns
        // below.
        for (TagKey<Block> tag : state.getTags().toList()) {
            String tagPath = tag.location().getPath().toLowerCase(Locale.ROOT);
            if (tagPath.contains("replaceable")) continue;
            if (tagPath.equals("ores") || tagPath.startsWith("ores/") || tagPath.endsWith("_ores")) {
                return true;
            }
        }

        String blockPath = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().toLowerCase(Locale.ROOT);
        if (blockPath.equals("ancient_debris")) return true;

        if (blockPath.endsWith("_ore") || blockPath.contains("_ore_") || blockPath.startsWith("ore_")) {
            return true;
        }

        return false;
    }
}
