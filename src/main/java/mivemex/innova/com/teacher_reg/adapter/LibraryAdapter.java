/*
 * Shows a list of borrowed library books as cards in a RecyclerView. setBooks swaps the backing
 * list and redraws it. onBindViewHolder fills each card from the book at that position, tints it
 * with one of ten colour pairs chosen by position, colours the author and ID labels with spans,
 * and switches the card background once the due date is today or earlier. MainViewHolder looks up
 * the card's views once per inflated row so that binding can reuse them.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.LibraryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.MainViewHolder> {

    private List<LibraryModel> booksList = new ArrayList<>();
    /**
     * Ten colour resource ids, indexed by row position. colorsListLight must keep the same length
     * and order so that entry n of each list forms a matching strong and light pair.
     */
    private List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3,
            R.color.tt_color_4, R.color.tt_color_5, R.color.tt_color_6, R.color.tt_color_7, R.color.tt_color_8,
    R.color.tt_color_9, R.color.tt_color_10);

    private List<Integer> colorsListLight = Arrays.asList(R.color.tt_color_1_light, R.color.tt_color_2_light,
            R.color.tt_color_3_light, R.color.tt_color_4_light, R.color.tt_color_5_light, R.color.tt_color_6_light,
            R.color.tt_color_7_light, R.color.tt_color_8_light, R.color.tt_color_9_light, R.color.tt_color_10_light);

    // to render the context throughout the app
    private Context context;

    public LibraryAdapter(Context context) {
        this.context = context;
    }

    // mutator method to set the list of books
    public void setBooks(List<LibraryModel> libraries) {
        // The list is held by reference, not copied, and notifyDataSetChanged redraws every row
        // from it.
        this.booksList = libraries;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_library, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // "By " is always the first three characters, so the span offsets below stay fixed
        // whatever the author name is.
        String by = "By "+booksList.get(position).getAuthor();
        Spannable sb = new SpannableString(by);

        holder.bookTitle.setText(booksList.get(position).getBookName());

        // for dynamically setting the colors
        // if the position has gone to higher levels then resetting it back
        if (position < colorsList.size()) {
            holder.bookImgBg.setBackgroundResource(colorsList.get(position));
            holder.bookTxt.setBackgroundResource(colorsListLight.get(position));
            holder.bookTxt.setTextColor(context.getResources().getColor(colorsList.get(position)));
            holder.bookTitle.setTextColor(context.getResources().getColor(colorsList.get(position)));
            // Span 0 to 2 covers "By", the space at index 2 is left unstyled, and 3 to the end
            // covers the author name.
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_text_color)), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_txt_color)), 3,
                    by.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.authorName.setText(sb);
        } else {
            // Wraps round: position 12 maps to entry 2 and position 23 to entry 3.
            holder.bookImgBg.setBackgroundResource(colorsList.get(position % colorsList.size()));
            holder.bookTxt.setBackgroundResource(colorsListLight.get(position % colorsListLight.size()));
            holder.bookTxt.setTextColor(context.getResources().getColor(colorsList.get(position % colorsList.size())));
            holder.bookTitle.setTextColor(context.getResources().getColor(colorsList.get(position % colorsList.size())));
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_text_color)), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_txt_color)), 3,
                    by.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.authorName.setText(sb);
        }

        String id = "Book ID : "+booksList.get(position).getBookID();
        Spannable span = new SpannableString(id);
        // "Book ID : " is exactly ten characters, so 0 to 10 colours just the label and leaves the
        // id itself unspanned.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_text_color)), 0, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.bookId.setText(span);

        holder.issuedDate.setText(booksList.get(position).getIssueDate());
        holder.dueDate.setText(booksList.get(position).getDueDate());

        // Month names are read and written in English, so parsing does not depend on the device
        // locale.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date currentDate = new Date();
        Date dueDate = null;
        try {
            // Formatting and then parsing today's date drops the time of day and leaves midnight,
            // so a book due today compares equal rather than earlier.
            currentDate = dateFormat.parse(dateFormat.format(new Date()));
            // The due date is read as "dd MMM yyyy" with English month names, as the server sends
            // it; if it fails to parse, dueDate stays null.
            dueDate = dateFormat.parse(booksList.get(position).getDueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null dueDate from a failed parse always falls through to the white card. For example,
        // when the due date is today, equals is true and the card gets library_card_bg; when the
        // due date is tomorrow, it is after today and the card stays white.
        if (dueDate != null && (currentDate.equals(dueDate) || currentDate.after(dueDate))) {
            holder.rootCard.setCardBackgroundColor(context.getResources().getColor(R.color.library_card_bg));
        } else {
            // The else branch must reset the colour because recycled views keep the background of
            // the row they showed before.
            holder.rootCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return booksList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        // declaring the UI elements
        private CardView rootCard;
        private ImageView bookImgBg;
        private TextView bookTxt;
        private TextView bookId;
        private TextView bookTitle;
        private TextView authorName;
        private TextView issuedDate;
        private TextView dueDate;

        public MainViewHolder(View itemView) {
            super(itemView);

            // instantiate the UI elements
            rootCard = itemView.findViewById(R.id.root_card_list_library);
            bookImgBg = itemView.findViewById(R.id.book_img_list_library);
            bookTxt = itemView.findViewById(R.id.book_txt_list_library);
            bookId = itemView.findViewById(R.id.book_id_list_library);
            bookTitle = itemView.findViewById(R.id.book_name_list_library);
            authorName = itemView.findViewById(R.id.author_name_list_library);
            issuedDate = itemView.findViewById(R.id.issued_date_list_library);
            dueDate = itemView.findViewById(R.id.due_date_list_library);
        }
    }
}
