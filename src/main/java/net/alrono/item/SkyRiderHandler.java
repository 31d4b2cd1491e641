package net.alrono.item;

import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Static listeners on the game event bus. Ticks fire on both logical sides, so ability fields are
 * changed on both, and only the server syncs abilities, spends energy, sends messages or plays
 * sounds.
 */
@EventBusSubscriber
public class SkyRiderHandler {
    /**
     * Costs are per tick. At 20 ticks per second a full 500,000 battery lasts about 1,667 s
     * hovering, 714 s moving or 143 s boosting.
     */
    public static final int HOVER_FLIGHT_ENERGY_PER_TICK = 15; // Standby hover consumption
    public static final int MOVING_FLIGHT_ENERGY_PER_TICK = 35; // Flight energy cost while moving
    public static final int BOOST_FLIGHT_ENERGY_PER_TICK = 175; // Hyper-boost consumption
    
    /**
     * Absolute values written to the abilities. Against the vanilla default of 0.05, cruise is
     * 1.7x and boost is 4x.
     */
    public static final float NORMAL_FLIGHT_SPEED = 0.085f; // Cruise flying speed
    public static final float BOOST_FLIGHT_SPEED = 0.200f;  // High velocity sprint speed (Sprint/Ctrl)

    public static void execute() {}

    // Scan player inventory (main, off-hand) for a SkyRider
    public static ItemStack findActiveSkyRider(Player player) {
        if (player == null) return ItemStack.EMPTY;
        
        // Scan main inventory
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.SKY_RIDER.get())) {
                return stack;
            }
        }
        // Scan offhand
        for (ItemStack stack : player.getInventory().offhand) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.SKY_RIDER.get())) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    // Check if player is standing on solid ground or in fluid
    public static boolean isStandingOnSolidGround(Player player, Level level) {
        // Water and lava count as ground, so no drain is charged there and flight is cancelled on
        // contact.
        if (player.onGround() || player.isInWater() || player.isInLava()) {
            return true;
        }
        // Check the block just below the player's feet
        BlockPos feetPos = BlockPos.containing(player.getX(), player.getY() - 0.25, player.getZ());
        BlockState state = level.getBlockState(feetPos);
        // A non-air block that does not block motion does not count as ground.
        return !state.isAir() && state.blocksMotion();
    }

    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        if (player == null || !player.isAlive()) return;
        // Only the speed is reset here; mayfly is left to the game mode. The 0.001 tolerance
        // avoids a resync every tick over float noise.
        if (player.isCreative() || player.isSpectator()) {
            // Keep client-server abilities synced to a clean default when in creative/spectator modes
            if (Math.abs(player.getAbilities().getFlyingSpeed() - 0.05f) > 0.001f) {
                player.getAbilities().setFlyingSpeed(0.05f);
                if (!player.level().isClientSide()) {
                    player.onUpdateAbilities();
                }
            }
            return;
        }

        ItemStack rider = findActiveSkyRider(player);
        if (!rider.isEmpty() && SkyRiderItem.hasEnergy(rider, HOVER_FLIGHT_ENERGY_PER_TICK)) {
            // While sneaking the flag is left alone, so a descending player can land.
            if (player.getAbilities().flying && !player.isShiftKeyDown()) {
                // Clear the on-ground flag while nothing solid is below the flying player
                BlockPos groundCheckPos = BlockPos.containing(player.getX(), player.getY() - 0.35, player.getZ());
                BlockState state = player.level().getBlockState(groundCheckPos);
                if (state.isAir() || !state.blocksMotion()) {
                    player.setOnGround(false);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player == null || !player.isAlive() || player.isDeadOrDying() || player.isSpectator() || player.isCreative()) {
            if (player != null) {
                // Clear all Sky Rider states if player is dead, dying, spectating or in creative
                if (player.getPersistentData().contains("SkyRiderEmergencyGlide") || player.getPersistentData().contains("SkyRiderFlightActive")) {
                    player.getPersistentData().remove("SkyRiderEmergencyGlide");
                    player.getPersistentData().remove("SkyRiderFlightActive");
                }
                // Reset flying speed to the default
                if (Math.abs(player.getAbilities().getFlyingSpeed() - 0.05f) > 0.001f) {
                    player.getAbilities().setFlyingSpeed(0.05f);
                    if (!player.level().isClientSide()) {
                        player.onUpdateAbilities();
                    }
                }
            }
            return;
        }

        Level level = player.level();
        ItemStack rider = findActiveSkyRider(player);

        // Check whether a carried SkyRider has sufficient energy
        boolean hasSufficientEnergy = !rider.isEmpty() && SkyRiderItem.hasEnergy(rider, HOVER_FLIGHT_ENERGY_PER_TICK);

        if (hasSufficientEnergy) {
            // Restore full active flight state
            if (player.getPersistentData().getBoolean("SkyRiderEmergencyGlide")) {
                player.getPersistentData().remove("SkyRiderEmergencyGlide");
                if (!level.isClientSide()) {
                    player.removeEffect(MobEffects.SLOW_FALLING);
                    player.displayClientMessage(Component.literal("§b[SkyRider] §aEnergy restored! Flight control reactivated."), true);
                }
            }
            
            // Persist flight state
            player.getPersistentData().putBoolean("SkyRiderFlightActive", true);

            // 1. Enable client-server flight capability
            if (!player.getAbilities().mayfly) {
                player.getAbilities().mayfly = true;
                if (!level.isClientSide()) {
                    player.onUpdateAbilities();
                }
            }

            boolean onSolidGround = isStandingOnSolidGround(player, level);

            // 2. Energy drain for flight and speed
            if (player.getAbilities().flying && !onSolidGround) {
                // Calculate active motion status
                double dx = player.getX() - player.xOld;
                double dy = player.getY() - player.yOld;
                double dz = player.getZ() - player.zOld;
                double moveDistSq = dx * dx + dy * dy + dz * dz;
                double velDistSq = player.getDeltaMovement().lengthSqr();
                
                // Thresholds are squared: about 0.022 blocks moved per tick, or a velocity of
                // about 0.032.
                boolean isMoving = moveDistSq > 0.0005 || velDistSq > 0.001;
                boolean isBoosting = player.isSprinting();
                float targetSpeed = isBoosting ? BOOST_FLIGHT_SPEED : NORMAL_FLIGHT_SPEED;
                // Sprinting takes precedence, so sprinting while hovering still costs 175 per
                // tick.
                int energyCost = isBoosting ? BOOST_FLIGHT_ENERGY_PER_TICK : (isMoving ? MOVING_FLIGHT_ENERGY_PER_TICK : HOVER_FLIGHT_ENERGY_PER_TICK);

                // Apply target flight speed directly to the player's abilities
                if (Math.abs(player.getAbilities().getFlyingSpeed() - targetSpeed) > 0.001f) {
                    player.getAbilities().setFlyingSpeed(targetSpeed);
                    if (!level.isClientSide()) {
                        player.onUpdateAbilities(); // Syncs speed to client
                    }
                }

                // Energy is spent only on the server; broadcastChanges pushes the new value to the
                // client's copy of the stack.
                if (!level.isClientSide()) {
                    boolean consumed = SkyRiderItem.consumeEnergy(rider, energyCost);
                    player.inventoryMenu.broadcastChanges(); // Force inventory data sync so tooltips and bars update instantly!

                    // E.g. 100 FE left passes the 15 FE check but cannot pay a 175 FE boost, so
                    // flight ends here. The rest goes into this tick, so the glide holds until the
                    // battery is charged again.
                    if (!consumed) {
                        SkyRiderItem.setEnergy(rider, 0);
                        // Battery ran out between tick checks: switch to emergency glide
                        triggerEmergencyGlide(player, level);
                    } else {
                        // Stylized boost particles and feedback
                        if (level instanceof ServerLevel serverLevel) {
                            if (isBoosting) {
                                // Hyper-speed trails
                                serverLevel.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.1, player.getZ(), 2, 0.15, 0.1, 0.15, 0.05);
                                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 0.1, player.getZ(), 1, 0.1, 0.1, 0.1, 0.02);
                            } else if (isMoving) {
                                // Lightweight cruise exhausts
                                if (level.getGameTime() % 6 == 0) {
                                    serverLevel.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.1, player.getZ(), 1, 0.1, 0.05, 0.1, 0.01);
                                }
                            } else {
                                // Standby drifting particles
                                if (level.getGameTime() % 15 == 0) {
                                    serverLevel.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() - 0.2, player.getZ(), 1, 0.05, 0.02, 0.05, 0.005);
                                }
                            }
                        }
                    }
                }
            } else {
                // Cancel Flying if they landed while holding SkyRider
                if (onSolidGround && player.getAbilities().flying) {
                    player.getAbilities().flying = false;
                }
                // Reset speed to standard on ground
                if (Math.abs(player.getAbilities().getFlyingSpeed() - 0.05f) > 0.001f) {
                    player.getAbilities().setFlyingSpeed(0.05f);
                    if (!level.isClientSide()) {
                        player.onUpdateAbilities();
                    }
                }
            }
        } else {
            // No energy or no SkyRider in inventory: Safely deactivate flight mechanics
            
            // A) Deactivate standard flight abilities if the user had an active flight state
            if (player.getPersistentData().getBoolean("SkyRiderFlightActive")) {
                player.getPersistentData().remove("SkyRiderFlightActive");
                boolean wasFlying = player.getAbilities().flying;
                
                // Revoke standard flight permissions
                player.getAbilities().flying = false;
                player.getAbilities().mayfly = false;
                player.getAbilities().setFlyingSpeed(0.05f);
                if (!level.isClientSide()) {
                    player.onUpdateAbilities();
                }

                // Trigger safe gliding if they were flying in the air
                if (!rider.isEmpty() && wasFlying && !isStandingOnSolidGround(player, level)) {
                    triggerEmergencyGlide(player, level);
                }
            }

            // B) Handle active Emergency Glide stabilization
            if (player.getPersistentData().getBoolean("SkyRiderEmergencyGlide")) {
                // Losing the item ends the glide at once, with no landing message.
                if (rider.isEmpty()) {
                    // Player has removed or lost SkyRider item entirely
                    player.getPersistentData().remove("SkyRiderEmergencyGlide");
                    player.removeEffect(MobEffects.SLOW_FALLING);
                    return;
                }

                boolean onGround = isStandingOnSolidGround(player, level);
                if (onGround) {
                    // Safe touchdown detected. Cease all gliding assist.
                    player.getPersistentData().remove("SkyRiderEmergencyGlide");
                    player.resetFallDistance();
                    if (!level.isClientSide()) {
                        player.removeEffect(MobEffects.SLOW_FALLING);
                        player.displayClientMessage(Component.literal("§a[SkyRider] §fEmergency landing completed safely."), true);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.7F, 1.2F);
                    }
                } else {
                    // Stabilize and slow descent by reapplying Slow Falling
                    player.resetFallDistance();
                    if (!level.isClientSide()) {
                        // Reapply slow falling in 5-second pulses to assist gliding
                        if (!player.hasEffect(MobEffects.SLOW_FALLING) || (player.getEffect(MobEffects.SLOW_FALLING) != null && player.getEffect(MobEffects.SLOW_FALLING).getDuration() < 40)) {
                            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, true, false, true));
                        }
                        // Glide trail particles
                        if (level instanceof ServerLevel sLevel && level.getGameTime() % 10 == 0) {
                            sLevel.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.1, player.getZ(), 1, 0.2, 0.05, 0.2, 0.01);
                        }
                    }
                }
            }
        }
    }

    /**
     * Abilities are revoked before the glide flag is set, so the next tick enters the glide
     * branch, not the flight branch. Messages, sound and effect are server-only.
     */
    private static void triggerEmergencyGlide(Player player, Level level) {
        if (player == null || !player.isAlive()) return;
        
        // Deactivate flight permissions immediately
        player.getAbilities().flying = false;
        player.getAbilities().mayfly = false;
        player.getAbilities().setFlyingSpeed(0.05f);
        if (!level.isClientSide()) {
            player.onUpdateAbilities(); // Syncs back to client instantly
        }

        // Set emergency glide state
        player.getPersistentData().putBoolean("SkyRiderEmergencyGlide", true);
        player.resetFallDistance();
        
        if (!level.isClientSide()) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, true, false, true));
            player.displayClientMessage(Component.literal("§c[SkyRider] §eEnergy depleted! Emergency glide mode activated."), true);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8F, 1.4F);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Cancels fall damage whenever the carried item holds at least the hover cost, even
            // when not flying, or while the glide flag is set.
            if (event.getSource().is(DamageTypes.FALL)) {
                ItemStack rider = findActiveSkyRider(player);
                if (!rider.isEmpty()) {
                    // Negate fall damage if they have active energy or are in emergency glide assist mode!
                    if (SkyRiderItem.hasEnergy(rider, HOVER_FLIGHT_ENERGY_PER_TICK) || player.getPersistentData().getBoolean("SkyRiderEmergencyGlide")) {
                        event.setCanceled(true);
                        player.resetFallDistance();
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Persistent data may carry over to the new player, so flags are cleared both at death and
        // at respawn.
        if (event.getEntity() instanceof Player player) {
            player.getPersistentData().remove("SkyRiderEmergencyGlide");
            player.getPersistentData().remove("SkyRiderFlightActive");
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        if (player != null) {
            player.getPersistentData().remove("SkyRiderEmergencyGlide");
            player.getPersistentData().remove("SkyRiderFlightActive");
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Flags are kept when the item is carried; the next Post tick re-derives the state from
        // its energy.
        net.minecraft.world.entity.player.Player player = event.getEntity();
        if (player != null) {
            ItemStack rider = findActiveSkyRider(player);
            if (rider.isEmpty()) {
                player.getPersistentData().remove("SkyRiderEmergencyGlide");
                player.getPersistentData().remove("SkyRiderFlightActive");
            }
        }
    }
}
