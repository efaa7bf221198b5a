/*
 * Binds a fixed list of Item entries to picker rows, each row being one ImageView that shows the
 * item's image. The holder looks the ImageView up once, when it is created, so binding only swaps
 * the picture.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.entities.Item

/** The trial picker's rows: one picture each. */
class ItemAdapter(private val items: List<Item>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(AppResources.ViewIds.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_picker, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The item's image field is used as a drawable resource id.
        holder.image.setImageResource(items[position].image)
    }

    override fun getItemCount() = items.size
}
