/*
 * Lets a player carrying a charged phantom cape pass through solid blocks, using per-tick event
 * handlers. Before each tick a sprint speed effect is refreshed. After each tick, an overlap test
 * against nearby blocks and the crouch state decide whether to phase; phasing turns off collision,
 * and on the client the player is moved directly from input. The server bills cape energy and
 * drains hunger, judging motion from the previous position kept in the player's persistent data
 * alongside wall-movement and hunger counters. Running dry records a grace deadline that the
 * damage handler honors when cancelling in-wall suffocation.
 */
package net.alrono.item;

import net.alrono.init.AlronoModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class PhantomCapeHandler {

    public static void execute() {}

    /**
     * Energy per tick: standing still inside blocks, moving inside blocks, sprint-moving inside
     * blocks, and sprinting outside blocks; a full 500000 store lasts 12500 ticks of
     * sprint-phasing at 40 per tick.
     */
    public static final int HOVER_PHASE_ENERGY_PER_TICK = 1;
    public static final int NORMAL_PHASE_ENERGY_PER_TICK = 10;
    public static final int BOOST_PHASE_ENERGY_PER_TICK = 40;
    public static final int SPRINT_AIR_ENERGY_PER_TICK = 4;

    /** Helper method to find an active Phantom Cape in a player's inventory. */
    public static ItemStack findActivePhantomCape(Player player) {
        // Returns the first matching stack, scanning main inventory slots in order and then the
        // offhand; callers read and spend energy on this very stack. A null player gives the empty
        // stack, which every caller treats as having no cape.
        if (player == null) return ItemStack.EMPTY;

        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.PHANTOM_CAPE.get())) {
                return stack;
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.PHANTOM_CAPE.get())) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Helper to check if player is physically overlapping with solid blocks. */
    public static boolean isInsideSolidBlocks(Player player, Level level) {
        // Shrinking by 0.01 keeps a box whose face lies exactly on a block boundary from reaching
        // the next block column; for example x from 0.4 to 1.0 becomes 0.41 to 0.99, so only
        // column 0 is scanned instead of columns 0 and 1.
        AABB box = player.getBoundingBox().deflate(0.01);
        int minX = Mth.floor(box.minX);
        int maxX = Mth.floor(box.maxX);
        int minY = Mth.floor(box.minY);
        int maxY = Mth.floor(box.maxY);
        int minZ = Mth.floor(box.minZ);
        int maxZ = Mth.floor(box.maxZ);

        // One mutable position is reused for every block checked instead of allocating a new one
        // each time.
        net.minecraft.core.BlockPos.MutableBlockPos pos = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    pos.set(x, y, z);
                    net.minecraft.world.level.block.state.BlockState state = level.getBlockState(pos);
                    // A block counts only if it blocks motion and has a non-empty collision shape;
                    // the overlap test then uses the whole unit cube at that position, not the
                    // shape itself.
                    if (!state.isAir() && state.blocksMotion()) {
                        net.minecraft.world.phys.shapes.VoxelShape shape = state.getCollisionShape(level, pos);
                        if (!shape.isEmpty()) {
                            // Full-block box at the block's absolute coordinates
                            AABB blockBox = new AABB(x, y, z, x + 1, y + 1, z + 1);
                            // Returns on the first overlapping block; the method reports false
                            // only after every block in the range has been checked.
                            if (box.intersects(blockBox)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Refreshes a short speed effect while sprinting with an active Phantom Cape that has charge. */
    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        // Spectators are skipped here and in the post-tick handler, so no cape effect or cost
        // applies to them.
        Player player = event.getEntity();
        if (player.isSpectator()) return;

        ItemStack cape = findActivePhantomCape(player);
        // Needs just 1 unit of charge and spends none; all costs are billed in the post-tick
        // handler.
        if (!cape.isEmpty() && PhantomCapeItem.hasEnergy(cape, 1)) {
            // Speed boost when sprinting, regardless of phasing state
            if (player.isSprinting()) {
                // Five ticks of speed at amplifier 1, reapplied every sprinting tick, so it lapses
                // about five ticks after sprinting stops or the charge reaches zero; the three
                // false flags mark it non-ambient and hide its particles and icon.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 5, 1, false, false, false));
            }
        }
    }

    /** Implements continuous seamless wall-phasing vector overrides and custom spirit passes. */
    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.isSpectator()) return;

        ItemStack cape = findActivePhantomCape(player);
        // Same test as the pre-tick handler: a cape with at least 1 unit of charge.
        boolean hasCapeAndEnergy = !cape.isEmpty() && PhantomCapeItem.hasEnergy(cape, 1);

        if (!hasCapeAndEnergy) {
            // Clean up status if not active to avoid lingering phase
            if (!player.isCreative() && player.noPhysics) {
                // Creative players keep whatever collision state they already have.
                player.noPhysics = false;
            }
            // As when phasing ends: the next phase starts as a fresh first tick.
            player.getPersistentData().remove("PhantomPrevX");
            player.getPersistentData().remove("PhantomPrevY");
            player.getPersistentData().remove("PhantomPrevZ");
            return;
        }

        Level level = player.level();
        // Measured once before this tick moves the player, and reused for every decision below.
        boolean insideBlocks = isInsideSolidBlocks(player, level);
        boolean isSprinting = player.isSprinting();
        boolean isShift = player.isShiftKeyDown();

        // Check if there is solid ground/floor immediately below the player
        net.minecraft.core.BlockPos belowPos = net.minecraft.core.BlockPos.containing(player.getX(), player.getY() - 0.2, player.getZ());
        // Probes 0.2 below the feet; a player at y 64.0 checks block row 63, the block they stand
        // on.
        boolean floorBelow = level.getBlockState(belowPos).blocksMotion();

        // Sinking is allowed if crouching AND (inside blocks OR floor below)
        boolean wantsToSink = isShift && (insideBlocks || floorBelow);
        // Rising is allowed if moving upward AND inside blocks
        boolean wantsToRise = player.getDeltaMovement().y > 0.02 && insideBlocks;

        // Physics override: manage no-physics when inside obstacles or sinking
        boolean shouldPhase = insideBlocks || wantsToSink;

        // Phasing starts when already overlapping blocks, or when crouching over a solid floor,
        // which is how a player standing on the ground sinks into it.
        if (shouldPhase) {
            // Turns off block collision; it is turned back on for non-creative players once
            // phasing stops or the charge runs out.
            player.noPhysics = true;
            player.resetFallDistance(); // Completely cancel fall damage while phasing

            // Client-side position override
            if (level.isClientSide()) {
                // Targets start at the current position, are shifted by input, then applied with
                // setPos, which bypasses normal collision movement.
                double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();

                // If inside a block horizontally, calculate WASD movement
                if (insideBlocks) {
                    // Converts yaw from degrees to radians for the trigonometry below.
                    float yaw = player.getYRot() * ((float)Math.PI / 180F);
                    double sin = Math.sin(yaw);
                    double cos = Math.cos(yaw);

                    double forward = player.zza;
                    double strafe = player.xxa;

                    // Inputs within 0.02 of zero count as none, so tiny residual input produces no
                    // drift.
                    if (Math.abs(forward) > 0.02 || Math.abs(strafe) > 0.02) {
                        // Rotates input into world axes by yaw; at yaw 0, forward 1 gives moveX 0
                        // and moveZ 1, and at yaw 90 degrees it gives moveX -1 and moveZ 0.
                        double moveX = strafe * cos - forward * sin;
                        double moveZ = forward * cos + strafe * sin;

                        // Normalizing makes diagonal input no faster than straight input: forward
                        // 1 with strafe 1 at yaw 0 gives (1, 1), length about 1.414, scaled to
                        // about (0.707, 0.707). The len check guards the division.
                        double len = Math.sqrt(moveX * moveX + moveZ * moveZ);
                        if (len > 0) {
                            moveX /= len;
                            moveZ /= len;

                            // Player control speed multipliers
                            double speed = isSprinting ? 0.26 : 0.18;
                            // Horizontal step in blocks per tick: 0.26 while sprinting, 0.18
                            // otherwise.
                            targetX += moveX * speed;
                            targetZ += moveZ * speed;
                        }
                    }
                }

                // Vertical sinking or rising overrides
                if (wantsToSink) {
                    // Sinking is checked first, so crouching wins when both sinking and rising
                    // hold; it drops 0.22 per tick sprinting, 0.14 otherwise.
                    targetY -= isSprinting ? 0.22 : 0.14;
                } else if (wantsToRise) {
                    // Rises 0.26 per tick sprinting, 0.18 otherwise.
                    targetY += isSprinting ? 0.26 : 0.18;
                }

                // If staying physically inside blocks, suspend gravity and falling
                if (insideBlocks && !wantsToSink && !wantsToRise) {
                    // Only downward velocity is zeroed, so upward motion survives; marking the
                    // player on the ground keeps them treated as standing while held inside
                    // blocks.
                    if (player.getDeltaMovement().y < 0) {
                        player.setDeltaMovement(player.getDeltaMovement().x, 0.0, player.getDeltaMovement().z);
                    }
                    player.setOnGround(true);
                }

                // Override client position directly
                player.setPos(targetX, targetY, targetZ);
            }

            // The server never moves the player here; it infers motion by comparing the current
            // position with the one saved on the previous phased tick.
            if (!level.isClientSide()) {
                double lastX = player.getPersistentData().getDouble("PhantomPrevX");
                double lastY = player.getPersistentData().getDouble("PhantomPrevY");
                double lastZ = player.getPersistentData().getDouble("PhantomPrevZ");

                double dx = player.getX() - lastX;
                double dy = player.getY() - lastY;
                double dz = player.getZ() - lastZ;
                double distSq = dx * dx + dy * dy + dz * dz;
                // On the first phased tick no position is saved, so the tick is billed as standing
                // still; the 0.0001 squared threshold means moving more than 0.01 blocks.
                boolean hasPrev = player.getPersistentData().contains("PhantomPrevX");
                boolean isMoving = hasPrev && distSq > 0.0001;

                // Saved before billing so the next tick compares against this one.
                player.getPersistentData().putDouble("PhantomPrevX", player.getX());
                player.getPersistentData().putDouble("PhantomPrevY", player.getY());
                player.getPersistentData().putDouble("PhantomPrevZ", player.getZ());

                if (insideBlocks) {
                    // Energy cost while inside solid walls
                    int cost;
                    // For example, walking inside a wall costs 10 per tick and sprinting there
                    // costs 40.
                    if (isMoving) {
                        cost = isSprinting ? BOOST_PHASE_ENERGY_PER_TICK : NORMAL_PHASE_ENERGY_PER_TICK;

                        // Apply hunger based on wall movement time (skip for creative players)
                        if (!player.isCreative()) {
                            // Counts ticks spent moving inside walls; a higher count shortens the
                            // hunger interval.
                            int wallMoveTicks = player.getPersistentData().getInt("PhantomWallMoveTicks");
                            wallMoveTicks++;
                            player.getPersistentData().putInt("PhantomWallMoveTicks", wallMoveTicks);

                            int hungerTimer = player.getPersistentData().getInt("PhantomHungerTimer") + 1;
                            // Walking with 0 wall ticks gives 20; sprinting with 300 wall ticks
                            // gives 20 - 6 - 6 = 8, the lowest the interval can go.
                            int hungerInterval = Math.max(8, 20 - wallMoveTicks / 50 - (isSprinting ? 6 : 0));
                            // Each time the timer reaches the interval, saturation is zeroed, food
                            // drops by 1 unless already 0, and 4.0 exhaustion is added.
                            if (hungerTimer >= hungerInterval) {
                                hungerTimer = 0;
                                player.getFoodData().setSaturation(0.0f);
                                int currentFood = player.getFoodData().getFoodLevel();
                                if (currentFood > 0) {
                                    player.getFoodData().setFoodLevel(currentFood - 1);
                                }
                                player.causeFoodExhaustion(4.0f);
                            }
                            // Written back every moving tick, holding 0 right after a hunger hit.
                            player.getPersistentData().putInt("PhantomHungerTimer", hungerTimer);
                        }
                    } else {
                        // Idling but phased: low energy cost
                        cost = HOVER_PHASE_ENERGY_PER_TICK;

                        // Start cooling down wall movement ticks when standing still inside walls
                        int wallMoveTicks = player.getPersistentData().getInt("PhantomWallMoveTicks");
                        // Standing still inside a wall lowers the count by 2 per tick, never below
                        // 0: 300 ticks of movement take 150 still ticks to clear. Dropping the
                        // hunger timer makes the next movement count from 1 again.
                        if (wallMoveTicks > 0) {
                            player.getPersistentData().putInt("PhantomWallMoveTicks", Math.max(0, wallMoveTicks - 2));
                        }
                        player.getPersistentData().remove("PhantomHungerTimer");
                    }

                    // Spending is all-or-nothing, so 30 left against a cost of 40 fails, leaves
                    // the 30 untouched, and starts depletion.
                    boolean consumed = PhantomCapeItem.consumeEnergy(cape, cost);
                    if (!consumed) {
                        triggerEnergyDepleted(player, level);
                    } else {
                        // Ethereal particle aesthetics: shimmering spirit passes server-side
                        if (level instanceof ServerLevel serverLevel) {
                            // Drawn only when the charge was paid: 3 reverse-portal particles
                            // every tick while sprinting, otherwise 2 portal particles on every
                            // fourth game tick.
                            if (isSprinting) {
                                serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 0.5, player.getZ(), 3, 0.2, 0.3, 0.2, 0.02);
                            } else if (level.getGameTime() % 4 == 0) {
                                serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 0.5, player.getZ(), 2, 0.2, 0.3, 0.2, 0.02);
                            }
                        }
                    }
                } else {
                    // Sinking toward the floor but not yet inside blocks: cool down wall move ticks
                    int wallMoveTicks = player.getPersistentData().getInt("PhantomWallMoveTicks");
                    // Outside blocks the wall count falls 4 per tick, twice as fast as when
                    // standing still inside a wall.
                    if (wallMoveTicks > 0) {
                        player.getPersistentData().putInt("PhantomWallMoveTicks", Math.max(0, wallMoveTicks - 4));
                    }
                    player.getPersistentData().remove("PhantomHungerTimer");

                    // Sprinting here costs 4 per tick; the result is not checked, so a failed
                    // charge has no further effect.
                    if (isSprinting) {
                        PhantomCapeItem.consumeEnergy(cape, SPRINT_AIR_ENERGY_PER_TICK);
                    }
                }
            }
        } else {
            // Seamless transition back to non-phased status
            if (!player.isCreative() && player.noPhysics) {
                // Runs on both sides, so client and server agree that collision is back.
                player.noPhysics = false;
            }

            // Clears the counters and the saved position, so the next phase starts again from a
            // first tick billed as standing still.
            if (!level.isClientSide()) {
                // Cool down wall move ticks when not phasing
                int wallMoveTicks = player.getPersistentData().getInt("PhantomWallMoveTicks");
                if (wallMoveTicks > 0) {
                    player.getPersistentData().putInt("PhantomWallMoveTicks", Math.max(0, wallMoveTicks - 4));
                }
                player.getPersistentData().remove("PhantomHungerTimer");

                player.getPersistentData().remove("PhantomPrevX");
                player.getPersistentData().remove("PhantomPrevY");
                player.getPersistentData().remove("PhantomPrevZ");

                // A charged cape still costs 4 per sprinting tick when not phasing at all.
                if (isSprinting) {
                    PhantomCapeItem.consumeEnergy(cape, SPRINT_AIR_ENERGY_PER_TICK);
                }
            }
        }
    }

    /**
     * The deadline is the current game time plus 200: depleting at tick 1000 keeps in-wall damage
     * cancelled through tick 1199, and each new depletion pushes the deadline later.
     */
    private static void triggerEnergyDepleted(Player player, Level level) {
        // Record a 10 second (200 ticks) grace period so we can exit safely back to block surfaces
        player.getPersistentData().putLong("PhantomCapeGrace", level.getGameTime() + 200L);
        // The message uses the overlay slot above the hotbar; the sound is played with no excluded
        // player, so everyone nearby hears it, the wearer included.
        if (!level.isClientSide()) {
            player.displayClientMessage(Component.literal("§c[Phantom Cape] §eEnergy depleted! Deactivating phantom phasing..."), true);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8f, 1.4f);
        }
    }

    /** Negates incoming in-wall damage on charge or grace delay. */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only in-wall damage to players is examined; every other damage passes through unchanged.
        if (event.getEntity() instanceof Player player) {
            if (event.getSource().is(DamageTypes.IN_WALL)) {
                ItemStack cape = findActivePhantomCape(player);
                boolean hasEnergy = !cape.isEmpty() && PhantomCapeItem.hasEnergy(cape, 1);
                // A missing grace key reads as 0, so a player who has never run dry is never in
                // grace.
                long grace = player.getPersistentData().getLong("PhantomCapeGrace");
                boolean inGrace = player.level().getGameTime() < grace;

                // Either condition is enough: a cape with at least 1 unit of charge, or game time
                // before the deadline, for example tick 1150 against a deadline of 1200.
                if (hasEnergy || inGrace) {
                    event.setCanceled(true); // Cancel wall suffocation!
                }
            }
        }
    }
}
