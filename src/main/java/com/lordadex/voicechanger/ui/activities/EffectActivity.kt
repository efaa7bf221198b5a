/*
 * Shows every effect the voice engine reports for the recording at keyPath and lets the user
 * preview and save one. Tapping a row stores its position in effectId, highlights that row and
 * plays the source through VoicePlayUtil with that effect. The save button passes the same
 * effectId, with the path and the two names from the intent, to RenameDialog. Playback stops when
 * the user goes back and whenever the screen stops.
 */
package com.lordadex.voicechanger.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.VoicePlayUtil
import com.lordadex.voicechanger.bridge.VoiceUtil
import unnamed.RenameDialog
import unnamed.VoiceProcessor

/**
 * Lists the engine's effects for the source in keyPath, previews the tapped one, and saves the
 * chosen one through RenameDialog, which opens SaveFileActivity.
 */
class EffectActivity : AppCompatActivity() {
    /**
     * Each of these four values comes from an intent extra and is "" when that extra is missing.
     */
    private var keyPath = ""
    private var keyEffect = ""
    private var nameEdit = ""
    private var nameDefault = ""
    /**
     * This is the position in the effect list and also the effect id used for preview and saving.
     * It starts at 0, so the first effect is highlighted and is saved if the user taps nothing.
     */
    private var effectId = 0
    private val player = VoicePlayUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.effect_activity)
        keyPath = intent.getStringExtra("keyPath") ?: ""
        keyEffect = intent.getStringExtra("keyEffect") ?: ""
        nameEdit = intent.getStringExtra("nameEdit") ?: ""
        nameDefault = intent.getStringExtra("nameDefault") ?: ""
        VoiceProcessor(keyPath)

        // Names are fetched by index 0 until the count, so a row's position is its effect id. For
        // example, a count of 3 gives rows for ids 0, 1 and 2.
        val names = (0 until VoiceUtil.getEffectCount()).map { VoiceUtil.getEffectName(it) }
        val list = findViewById<RecyclerView>(R.id.rcEffect)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = EffectAdapter(names)
        findViewById<ImageView>(R.id.imgBackEffect).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnSave).setOnClickListener {
            // Saves with whichever effect was tapped last, or 0 if none was. The id is passed as a
            // long, with "nameRecorder" and a last argument of 0.
            RenameDialog(this).configure(nameDefault, keyPath, effectId.toLong(), "nameRecorder", keyEffect, nameEdit, 0).show()
        }
    }

    override fun onBackPressed() {
        player.stop()
        finish()
    }

    override fun onStop() {
        super.onStop()
        player.stop()
    }

    private inner class EffectAdapter(private val names: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.effect_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView.findViewById<TextView>(R.id.txtNameEff)
            row.text = names[position]
            // Every bind sets the background explicitly, because a recycled row would otherwise
            // keep the highlight of the row it showed before.
            row.setBackgroundColor(if (position == effectId) Color.parseColor("#FFE0B2") else Color.TRANSPARENT)
            row.setOnClickListener {
                val old = effectId
                // The position is read when the row is clicked, not taken from the bind, so it
                // stays right if the row has moved since then.
                effectId = holder.bindingAdapterPosition
                // Both rows are rebound so the highlight moves. For example, tapping row 2 while 0
                // is selected redraws rows 0 and 2.
                notifyItemChanged(old)
                notifyItemChanged(effectId)
                player.play(keyPath, effectId)
            }
        }
    }
}
