/*
 * When a living player moves to Y 0 or below, lifts them 15 blocks, pushes them upward, and 20
 * ticks later teleports them to world spawn. The boosted set marks players whose delayed return is
 * still pending, so further moves do not trigger it again.
 */
package de.fenrorel.VoidBoost;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener {
	
	private final Set<UUID> boosted = new HashSet<>();
	
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("VoidBoost wurde gestartet!");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		Location lc = p.getLocation();
		// The offset puts the target at the block centre, two blocks above spawn.
		Location spawn = p.getWorld().getSpawnLocation().add(0.5, 2, 0.5);
		
		if(e.getTo().getY() <= 0 && !e.getPlayer().isDead()) {
			// The add call returns false if the player is already pending, which stops a second
			// trigger.
			if(!boosted.add(p.getUniqueId())) {
				return;
			}
			lc.setY(lc.getY() + 15);
			p.teleport(lc);
			p.playSound(p.getLocation(), Sound.ANVIL_USE, 1, 1);
			final double velocityY = 2.03;
			Vector v = p.getVelocity();
			v.setY(velocityY);
			p.setVelocity(v);
			// This runs on the server thread, so the set is only used from that thread.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				public void run() {
					boosted.remove(p.getUniqueId());
					p.teleport(spawn);
					p.playSound(p.getLocation(), Sound.ENDERMAN_TELEPORT, 100f, 100f);
				}
			}, 20l);
		}
	}
}
