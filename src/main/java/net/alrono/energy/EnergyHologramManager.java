/*
 * Shows the stored energy of supported blocks as a two-line floating label made of two invisible
 * armor stands with visible names: an amount line and a 20-segment bar with a percentage.
 * Sneak-right-clicking such a block toggles its label, breaking the block removes it, and every
 * server tick refreshes each session's text, recreates lost stands and ends sessions once no
 * player has been within range for the display duration. Sessions live in a per-dimension map
 * keyed by block position; each keeps its stands' UUIDs and last shown text, so names are only
 * re-sent when they change. Stands also carry a position tag, so a box sweep can remove copies no
 * session tracks.
 */
package net.alrono.energy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.alrono.block.SolarPanelBlock;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Gestisce l'attivazione, la visualizzazione degli Holograms (dual ArmorStand)
 * con formato a barra.
 */
@EventBusSubscriber(modid = "alrono")
public class EnergyHologramManager {
    /**
     * Reset to this value on activation and on every tick that a player is within
     * KEEP_ALIVE_RADIUS; counted down only on ticks without one.
     */
    private static final int DISPLAY_DURATION_TICKS = 600; // 30 secondi di visibilità se inattivi
    /**
     * In blocks, measured from the block's center.
     */
    private static final double KEEP_ALIVE_RADIUS = 12.0;

    /**
     * A position counts as showing a hologram exactly when it has an entry here; the click handler
     * toggles on that.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, HologramSession>> ACTIVE_HOLOGRAMS = new ConcurrentHashMap<>();
    /**
     * Last toggle time in game ticks per position, used to ignore repeated clicks.
     */
    private static final Map<BlockPos, Long> LAST_TOGGLE_TIME = new ConcurrentHashMap<>();

    private static class HologramSession {
        int ticksRemaining;
        UUID line1Uuid;
        UUID line2Uuid;
        /**
         * An empty value never equals a generated line, so the next updateText always writes the
         * name.
         */
        String lastLine1 = "";
        String lastLine2 = "";

        HologramSession(int ticks) {
            this.ticksRemaining = ticks;
        }
    }

    /**
     * Attiva o resetta il timer dell'hologram in un blocco, istanziando/trovando gli ArmorStand.
     */
    public static void activateOrRefresh(ServerLevel level, BlockPos pos) {
        Map<BlockPos, HologramSession> levelSessions = ACTIVE_HOLOGRAMS.computeIfAbsent(level.dimension(),
                k -> new ConcurrentHashMap<>());
        // Keys are stored immutable so a mutable position passed in cannot change an entry's key
        // later.
        HologramSession session = levelSessions.computeIfAbsent(pos.immutable(),
                p -> new HologramSession(DISPLAY_DURATION_TICKS));
        // Reset even when the session already existed, so a repeated activation restarts the
        // countdown.
        session.ticksRemaining = DISPLAY_DURATION_TICKS;

        // Fallback: distruggi immediatamente qualunque doppione non tracciato
        cleanupPositionStands(level, pos);
        // The sweep above has already discarded this position's stands, so the UUIDs are cleared
        // and ensureStands spawns fresh ones; the cleared text forces both names to be written.
        session.line1Uuid = null;
        session.line2Uuid = null;
        session.lastLine1 = "";
        session.lastLine2 = "";

        ensureStands(level, pos, session);
        updateText(level, pos, session);
    }

    /**
     * Rimuove immediatamente l'hologram visivo (es. se il blocco viene distrutto).
     */
    public static void remove(ServerLevel level, BlockPos pos) {
        Map<BlockPos, HologramSession> levelSessions = ACTIVE_HOLOGRAMS.get(level.dimension());
        if (levelSessions != null) {
            HologramSession session = levelSessions.remove(pos);
            if (session != null) {
                discardStands(level, session);
            }
        }
        // Also runs when no session existed, removing tagged stands left without one.
        cleanupPositionStands(level, pos);
    }

    private static void ensureStands(ServerLevel level, BlockPos pos, HologramSession session) {
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        double line1Y = pos.getY() + 1.25;
        double line2Y = pos.getY() + 0.95;

        // Line 1
        ArmorStand stand1 = session.line1Uuid != null ? getArmorStand(level, session.line1Uuid) : null;
        // A new stand is made when no UUID is stored, the entity is not found in this level, or it
        // is no longer alive; clearing lastLine1 makes updateText name it.
        if (stand1 == null || !stand1.isAlive()) {
            stand1 = createHologramStand(level, x, line1Y, z, pos);
            session.line1Uuid = stand1.getUUID();
            session.lastLine1 = "";
        }

        // Line 2
        ArmorStand stand2 = session.line2Uuid != null ? getArmorStand(level, session.line2Uuid) : null;
        if (stand2 == null || !stand2.isAlive()) {
            stand2 = createHologramStand(level, x, line2Y, z, pos);
            session.line2Uuid = stand2.getUUID();
            session.lastLine2 = "";
        }
    }

    private static ArmorStand createHologramStand(ServerLevel level, double x, double y, double z, BlockPos pos) {
        ArmorStand stand = new ArmorStand(EntityType.ARMOR_STAND, level);
        stand.setPos(x, y, z);
        stand.setInvisible(true);
        byte flags = stand.getEntityData().get(net.minecraft.world.entity.decoration.ArmorStand.DATA_CLIENT_FLAGS);
        stand.getEntityData().set(net.minecraft.world.entity.decoration.ArmorStand.DATA_CLIENT_FLAGS,
                (byte) (flags | 0x10));
        stand.setNoGravity(true);
        stand.setCustomNameVisible(true);
        stand.setInvulnerable(true);
        stand.setSilent(true);
        stand.addTag("alrono_energy_hologram");
        // The packed position makes this tag unique per block; cleanupPositionStands searches for
        // the same string.
        stand.addTag("alrono_holo_pos_" + pos.asLong());
        level.addFreshEntity(stand);
        return stand;
    }

    private static ArmorStand getArmorStand(ServerLevel level, UUID uuid) {
        net.minecraft.world.entity.Entity entity = level.getEntity(uuid);
        if (entity instanceof ArmorStand stand) {
            return stand;
        }
        // Null when the UUID is not found in this level or belongs to another entity type.
        return null;
    }

    private static void updateText(ServerLevel level, BlockPos pos, HologramSession session) {
        BlockEntity be = level.getBlockEntity(pos);

        long current;
        long max;
        if (be instanceof IEnergyStorage storage) {
            // Solar panels report getExactEnergy against their tier's storage, both as longs,
            // instead of the int IEnergyStorage values.
            if (be instanceof net.alrono.block.entity.SolarPanelBlockEntity solar) {
                current = solar.getExactEnergy();
                max = solar.getTier().getStorage();
            } else {
                current = storage.getEnergyStored();
                max = storage.getMaxEnergyStored();
            }
        } else {
            return; // Non è un blocco energetico
        }

        String currentFormatted = CustomEnergyStorage.formatEnergy(current);
        String maxFormatted = CustomEnergyStorage.formatEnergy(max);
        // Clamped to 0..1 and 0 when max is 0; e.g. 600 of 1000 gives 0.6, the 0.25 branch, 12
        // filled and 8 empty segments, and "60%".
        double percent = max > 0 ? Math.min(1.0, Math.max(0.0, (double) current / max)) : 0.0;

        // Gradient dynamic color logic
        String color;
        if (percent >= 0.75) {
            color = "§a"; // Verde
        } else if (percent >= 0.25) {
            color = "§b"; // Ciano/Blu
        } else if (percent > 0.05) {
            color = "§e"; // Giallo
        } else {
            color = "§c"; // Rosso
        }

        String line1Text = color + currentFormatted + " §7/ §b" + maxFormatted;

        int totalBars = 20;
        // Rounded independently of the percentage text, so 2% shows 0 filled segments (0.02 * 20 =
        // 0.4).
        int filled = (int) Math.round(percent * totalBars);
        int empty = totalBars - filled;
        String barText = "§7[§r" + color + "█".repeat(filled) + "§8" + "█".repeat(empty) + "§7]§r " + color
                + (int) Math.round(percent * 100) + "%";

        if (!line1Text.equals(session.lastLine1)) {
            // The cached text is updated even if the stand is missing; ensureStands clears it
            // again when it replaces the stand.
            session.lastLine1 = line1Text;
            ArmorStand stand1 = session.line1Uuid != null ? getArmorStand(level, session.line1Uuid) : null;
            if (stand1 != null && stand1.isAlive()) {
                stand1.setCustomName(Component.literal(line1Text));
            }
        }

        if (!barText.equals(session.lastLine2)) {
            session.lastLine2 = barText;
            ArmorStand stand2 = session.line2Uuid != null ? getArmorStand(level, session.line2Uuid) : null;
            if (stand2 != null && stand2.isAlive()) {
                stand2.setCustomName(Component.literal(barText));
            }
        }
    }

    private static void discardStands(ServerLevel level, HologramSession session) {
        if (session.line1Uuid != null) {
            ArmorStand stand1 = getArmorStand(level, session.line1Uuid);
            if (stand1 != null)
                stand1.discard();
        }
        if (session.line2Uuid != null) {
            ArmorStand stand2 = getArmorStand(level, session.line2Uuid);
            if (stand2 != null)
                stand2.discard();
        }
    }

    /**
     * The box is the block grown 2 blocks horizontally and 3 vertically, which holds both stands
     * at 0.95 and 1.25 above the block.
     */
    private static void cleanupPositionStands(ServerLevel level, BlockPos pos) {
        String tag = "alrono_holo_pos_" + pos.asLong();
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos).inflate(2.0, 3.0, 2.0);
        List<ArmorStand> stands = level.getEntitiesOfClass(ArmorStand.class, box, e -> e.getTags().contains(tag));
        for (ArmorStand s : stands) {
            s.discard();
        }
    }

    /**
     * Decides which blocks can be toggled, which breaks remove a label, and whether a ticking
     * session stays alive.
     */
    public static boolean isEnergyBlock(BlockState state) {
        return state.getBlock() instanceof SolarPanelBlock || state.is(AlronoModBlocks.VANDAK.get())
                || state.is(AlronoModBlocks.VITALITY_NODE.get()) || state.is(AlronoModBlocks.CULTIVATOR.get())
                || state.is(AlronoModBlocks.PLUCKOR.get());
    }

    // --- Eventi ---

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Handling only the main hand keeps one click from toggling twice, once per hand.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;

        Player player = event.getEntity();
        if (!player.isShiftKeyDown())
            return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (!isEnergyBlock(state))
            return;

        // Blocca qualsiasi altra interazione
        event.setCanceled(true);
        // Cancelling on both sides stops the normal block use; only the server below changes
        // hologram state.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));

        // Feedback visivo immediato: l'arm swing del player
        player.swing(InteractionHand.MAIN_HAND, true);

        if (level instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.getGameTime();
            Long lastTime = LAST_TOGGLE_TIME.get(pos);
            // Clicks within 10 game ticks of the last toggle at this position are ignored.
            if (lastTime != null && (gameTime - lastTime) < 10) {
                return; // Debounce 0.5s per prevenire doppi eventi
            }
            LAST_TOGGLE_TIME.put(pos.immutable(), gameTime);

            Map<BlockPos, HologramSession> levelSessions = ACTIVE_HOLOGRAMS.get(serverLevel.dimension());
            boolean alreadyActive = levelSessions != null && levelSessions.containsKey(pos);
            if (alreadyActive) {
                // An existing session is turned off with a lower-pitched chime (0.8), a new one
                // started with a higher one (1.6).
                remove(serverLevel, pos);
                serverLevel.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(),
                        SoundSource.BLOCKS, 0.6f, 0.8f);
            } else {
                activateOrRefresh(serverLevel, pos);
                serverLevel.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(),
                        SoundSource.BLOCKS, 0.6f, 1.6f);
            }
        }
    }

    // Runs last, so a break that another handler cancels leaves the hologram as it was.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The state comes from the event, since the check must still see the block being broken.
        if (isEnergyBlock(event.getState())) {
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                remove(serverLevel, event.getPos());
            }
        }
    }

    /**
     * Walks every dimension's sessions after each server tick; removal through the iterator keeps
     * the walk going over the remaining entries.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            Map<BlockPos, HologramSession> sessions = ACTIVE_HOLOGRAMS.get(level.dimension());
            if (sessions == null || sessions.isEmpty())
                continue;

            Iterator<Map.Entry<BlockPos, HologramSession>> it = sessions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<BlockPos, HologramSession> entry = it.next();
                BlockPos pos = entry.getKey();
                HologramSession session = entry.getValue();

                // Unloaded positions are skipped whole, so their countdown pauses until the chunk
                // loads again.
                if (!level.isLoaded(pos))
                    continue;

                if (!isEnergyBlock(level.getBlockState(pos))) {
                    // The block is gone or replaced, so the stands are removed at once regardless
                    // of remaining time.
                    discardStands(level, session);
                    it.remove();
                    continue;
                }

                // Controlla se ci sono player vivi nel raggio di KEEP_ALIVE_RADIUS.
                // hasNearbyAlivePlayer considera SOLO player reali, NON gli ArmorStand.
                if (level.hasNearbyAlivePlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, KEEP_ALIVE_RADIUS)) {
                    session.ticksRemaining = DISPLAY_DURATION_TICKS;
                } else {
                    // With no player in range a session lasts 600 more ticks, reaching 0 and being
                    // removed on the 600th.
                    session.ticksRemaining--;
                    if (session.ticksRemaining <= 0) {
                        discardStands(level, session);
                        it.remove();
                        continue;
                    }
                }

                // Runs every tick for each remaining session, so killed stands reappear and the
                // label follows energy changes without a click.
                ensureStands(level, pos, session);
                updateText(level, pos, session);
            }
        }
    }
}
