/*
 * Gives a player carrying charged elemental boots fire immunity and the ability to stand on fluid
 * surfaces, paying for both with the boots' stored energy. Every handler first locates the boots
 * with findActiveElementalBoots, which prefers a charged pair anywhere in the inventory, and then
 * reads and drains energy through ElementalBootsItem. Incoming fire damage is cancelled per hit.
 * The pre-tick handler marks the player grounded near a surface. The post-tick handler drains
 * energy over fluid, snaps the player onto the surface from getFluidSurfaceUnder, pushes a
 * submerged player upward and sends battery warnings. A surface of -Double.MAX_VALUE means no
 * fluid top was found.
 */
package net.alrono.item;

import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class ElementalBootsHandler {

    /**
     * Energy taken per tick while over fluid and per blocked fire hit; it is also the minimum
     * charge the post-tick handler needs to count the boots as powered.
     */
    public static final int DRAIN_PER_TICK_ON_FLUID = 10;

    public static void execute() {

    }

    /**
     * Searches the feet slot, then armor, main inventory and offhand, and returns the first pair
     * with at least 1 energy. If no pair is charged it returns the first pair seen, so callers
     * must still check energy. It returns EMPTY for a null player or when there are no boots.
     */
    public static ItemStack findActiveElementalBoots(Player player) {
        if (player == null) return ItemStack.EMPTY;

        ItemStack fallback = ItemStack.EMPTY;

        ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);
        if (!feet.isEmpty() && feet.is(AlronoModItems.ELEMENTAL_BOOTS.get())) {
            if (ElementalBootsItem.hasEnergy(feet, 1)) return feet;
            // Remembered so that an uncharged worn pair wins over uncharged pairs found elsewhere.
            fallback = feet;
        }

        for (ItemStack stack : player.getInventory().armor) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.ELEMENTAL_BOOTS.get())) {
                if (ElementalBootsItem.hasEnergy(stack, 1)) return stack;
                // Only the first uncharged pair is kept as the fallback; later ones never replace
                // it.
                if (fallback.isEmpty()) fallback = stack;
            }
        }

        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.ELEMENTAL_BOOTS.get())) {
                if (ElementalBootsItem.hasEnergy(stack, 1)) return stack;
                if (fallback.isEmpty()) fallback = stack;
            }
        }

        for (ItemStack stack : player.getInventory().offhand) {
            if (!stack.isEmpty() && stack.is(AlronoModItems.ELEMENTAL_BOOTS.get())) {
                if (ElementalBootsItem.hasEnergy(stack, 1)) return stack;
                if (fallback.isEmpty()) fallback = stack;
            }
        }

        return fallback;
    }

    /**
     * Unlike findActiveElementalBoots, this is true only when the pair found holds at least 1
     * energy.
     */
    public static boolean hasElementalBoots(Player player) {
        ItemStack boots = findActiveElementalBoots(player);
        return !boots.isEmpty() && ElementalBootsItem.hasEnergy(boots, 1);
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            DamageSource source = event.getSource();

            // Covers the fire damage tag plus the lava, in-fire, on-fire and hot-floor types.
            if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypes.LAVA) || source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.HOT_FLOOR)) {
                ItemStack boots = findActiveElementalBoots(player);
                // Any charge of 1 or more is enough to block the hit.
                if (!boots.isEmpty() && ElementalBootsItem.hasEnergy(boots, 1)) {
                    if (!player.isCreative() && !player.isSpectator()) {
                        // Creative and spectator players get the immunity without any drain.
                        ElementalBootsItem.consumeEnergy(boots, DRAIN_PER_TICK_ON_FLUID);
                    }
                    // Cancelling discards the whole hit, and clearing fire stops further burning.
                    event.setCanceled(true);
                    player.clearFire();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        // Needs at least 1 energy; nothing is spent in this handler.
        if (!hasElementalBoots(player)) return;

        player.clearFire();

        double fluidSurface = getFluidSurfaceUnder(player);
        if (fluidSurface != -Double.MAX_VALUE) {
            double y = player.getY();
            // Within a quarter block of the surface counts as standing: a surface at 64.0 with
            // feet at 64.1 gives 0.1, which is under 0.25.
            if (Math.abs(y - fluidSurface) < 0.25) {
                player.setOnGround(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Dead players are skipped.
        if (player == null || !player.isAlive()) return;

        ItemStack boots = findActiveElementalBoots(player);
        // Unlike the pre-tick path, an uncharged pair still gets past this point, so the depleted
        // warning can fire.
        if (boots.isEmpty()) return;

        Level level = player.level();
        double fluidSurface = getFluidSurfaceUnder(player);

        boolean isOverOrInFluid = checkOverOrInFluid(player, fluidSurface);
        // Powered means enough for one more tick's drain, 10 energy; below that the boots stop
        // working even with a few units left.
        boolean isPowered = ElementalBootsItem.hasEnergy(boots, DRAIN_PER_TICK_ON_FLUID);

        if (isPowered) {
            player.clearFire();

            if (isOverOrInFluid) {
                if (!player.isCreative() && !player.isSpectator()) {
                    ElementalBootsItem.consumeEnergy(boots, DRAIN_PER_TICK_ON_FLUID);
                }

                int currentEnergy = ElementalBootsItem.getEnergy(boots);
                // 200 energy is one second of drain, 10 per tick over 20 ticks. For example, 3,000
                // gives 15 s and 900 gives ceil(4.5) = 5 s.
                int secondsRemaining = (int) Math.ceil(currentEnergy / 200.0);

                // Warnings start at 20 s or less, which is 4,000 energy. They fire once every 20
                // ticks and only on the server, which sends the message and sound to the client.
                if (!player.isCreative() && !player.isSpectator() && secondsRemaining <= 20 && player.tickCount % 20 == 0 && !level.isClientSide()) {
                    if (secondsRemaining <= 5) {
                        // Math.max keeps the shown countdown at 1 once the charge rounds down to 0
                        // s.
                        player.displayClientMessage(Component.literal("§4§lCRITICAL WARNING: §cElemental Boots discharging in " + Math.max(1, secondsRemaining) + "s! Move to safe ground!"), true);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0f, 1.8f);
                    } else {
                        player.displayClientMessage(Component.literal("§c§lWARNING: §eElemental Boots battery low (" + secondsRemaining + "s remaining)! Move to safe ground!"), true);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, 0.9f, 1.5f);
                    }
                }

                if (fluidSurface != -Double.MAX_VALUE) {
                    double x = player.getX();
                    double y = player.getY();
                    double z = player.getZ();

                    Vec3 movement = player.getDeltaMovement();

                    // Snaps only inside a band from half a block below to 0.35 above the surface,
                    // and only when not rising faster than 0.05 per tick, so a jump can leave the
                    // surface.
                    if (y >= fluidSurface - 0.5 && y <= fluidSurface + 0.35) {
                        if (movement.y <= 0.05) {
                            player.setDeltaMovement(movement.x, 0, movement.z);
                            // Putting the feet exactly on the surface, zeroing vertical speed and
                            // resetting fall distance keep the player standing without taking fall
                            // damage.
                            player.setPos(x, fluidSurface, z);
                            player.setOnGround(true);
                            player.resetFallDistance();

                            // Particles need horizontal speed above about 0.032 blocks per tick
                            // (0.001 squared) and appear only on every fourth game tick.
                            if (movement.horizontalDistanceSqr() > 0.001 && level.getGameTime() % 4 == 0) {
                                spawnFootParticles(level, x, fluidSurface, z);
                            }
                        }
                    } else if (y < fluidSurface - 0.5) {
                        // More than half a block under the surface, with fluid in the feet or head
                        // block, the player is pushed up at least 0.35 per tick until reaching the
                        // snap band.
                        BlockPos footPos = player.blockPosition();
                        if (!level.getFluidState(footPos).isEmpty() || !level.getFluidState(footPos.above()).isEmpty()) {
                            player.setDeltaMovement(movement.x, Math.max(movement.y, 0.35), movement.z);
                            player.resetFallDistance();
                        }
                    }
                }
            }
        } else {
            // The depleted warning repeats every 40 ticks, on the server only, and only while over
            // or in fluid.
            if (isOverOrInFluid && !player.isCreative() && !player.isSpectator() && player.tickCount % 40 == 0 && !level.isClientSide()) {
                player.displayClientMessage(Component.literal("§4§lDANGER: §cElemental Boots battery depleted!"), true);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.9f, 0.7f);
            }
        }
    }

    /**
     * Counts as over fluid when fluid fills the feet or head block, when the feet are from 0.6
     * below to 0.5 above the surface, or when the block under the feet holds fluid. This band is
     * wider than the snap band, so drain can start just before snapping.
     */
    private static boolean checkOverOrInFluid(Player player, double fluidSurface) {
        Level level = player.level();
        BlockPos feetPos = player.blockPosition();
        
        boolean inFluid = !level.getFluidState(feetPos).isEmpty() || !level.getFluidState(feetPos.above()).isEmpty();
        if (inFluid) return true;

        if (fluidSurface != -Double.MAX_VALUE) {
            double y = player.getY();
            if (y >= fluidSurface - 0.6 && y <= fluidSurface + 0.5) {
                return true;
            }
        }

        BlockPos belowPos = feetPos.below();
        if (!level.getFluidState(belowPos).isEmpty()) {
            return true;
        }

        return false;
    }

    // Returns the highest fluid surface under the player's feet, or -Double.MAX_VALUE if there is none
    private static double getFluidSurfaceUnder(Player player) {
        Level level = player.level();
        AABB box = player.getBoundingBox();

        // Covers every block column the bounding box touches; a 0.6-wide player spans one or two
        // columns per axis, so four columns at most.
        int minX = Mth.floor(box.minX);
        int maxX = Mth.floor(box.maxX);
        int minZ = Mth.floor(box.minZ);
        int maxZ = Mth.floor(box.maxZ);

        int footY = Mth.floor(player.getY());

        double maxSurface = -Double.MAX_VALUE;
        boolean found = false;

        for (int bx = minX; bx <= maxX; bx++) {
            for (int bz = minZ; bz <= maxZ; bz++) {
                // Only the feet block and the one below are tested, so a surface more than about a
                // block beneath the feet is not seen.
                for (int by = footY; by >= footY - 1; by--) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    FluidState fluidState = level.getFluidState(pos);

                    if (!fluidState.isEmpty()) {
                        FluidState aboveFluid = level.getFluidState(pos.above());
                        // A fluid block with no fluid above it is a top, and its surface is taken
                        // as the block's top face, y + 1.0, whatever the fluid level. For example,
                        // feet at 64.2 over water whose top block is 63 give footY 64: block 64 is
                        // empty and block 63 gives 64.0.
                        if (aboveFluid.isEmpty()) {
                            double surface = pos.getY() + 1.0;

                            // Keeps the highest top when the columns differ.
                            if (surface > maxSurface) {
                                maxSurface = surface;
                                found = true;
                            }
                        }
                    }
                }
            }
        }

        return found ? maxSurface : -Double.MAX_VALUE;
    }

    private static void spawnFootParticles(Level level, double x, double y, double z) {
        // Particles are added only on the client; on the server this method does nothing.
        if (level.isClientSide()) {
            // Samples 0.2 below the surface, in the fluid block under the feet, to choose the
            // particle type; fluids other than lava and water get no particles.
            BlockPos pos = BlockPos.containing(x, y - 0.2, z);
            FluidState fluid = level.getFluidState(pos);

            if (fluid.is(FluidTags.LAVA)) {
                level.addParticle(ParticleTypes.FLAME, x, y + 0.05, z, 0.0, 0.02, 0.0);
                level.addParticle(ParticleTypes.SMOKE, x, y + 0.05, z, 0.0, 0.01, 0.0);
            } else if (fluid.is(FluidTags.WATER)) {
                // The splash gets a random sideways drift of up to ±0.075 on x and z.
                level.addParticle(ParticleTypes.SPLASH, x, y + 0.05, z, (level.random.nextDouble() - 0.5) * 0.15, 0.08, (level.random.nextDouble() - 0.5) * 0.15);
            }
        }
    }
}
