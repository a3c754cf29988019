package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class AddressBookBinding {
    /**
     * The letters beside the list, a to z and #.
     */
    public static class IndexBar {
        public final TextView letterA, letterB, letterC, letterD, letterE, letterF, letterG, letterH, letterI,
                letterJ, letterK, letterL, letterM, letterN, letterO, letterP, letterQ, letterR, letterS, letterT,
                letterU, letterV, letterW, letterX, letterY, letterZ, letterHash;

        IndexBar(View root) {
            letterA = letter(root, R.id.index_a);
            letterB = letter(root, R.id.index_b);
            letterC = letter(root, R.id.index_c);
            letterD = letter(root, R.id.index_d);
            letterE = letter(root, R.id.index_e);
            letterF = letter(root, R.id.index_f);
            letterG = letter(root, R.id.index_g);
            letterH = letter(root, R.id.index_h);
            letterI = letter(root, R.id.index_i);
            letterJ = letter(root, R.id.index_j);
            letterK = letter(root, R.id.index_k);
            letterL = letter(root, R.id.index_l);
            letterM = letter(root, R.id.index_m);
            letterN = letter(root, R.id.index_n);
            letterO = letter(root, R.id.index_o);
            letterP = letter(root, R.id.index_p);
            letterQ = letter(root, R.id.index_q);
            letterR = letter(root, R.id.index_r);
            letterS = letter(root, R.id.index_s);
            letterT = letter(root, R.id.index_t);
            letterU = letter(root, R.id.index_u);
            letterV = letter(root, R.id.index_v);
            letterW = letter(root, R.id.index_w);
            letterX = letter(root, R.id.index_x);
            letterY = letter(root, R.id.index_y);
            letterZ = letter(root, R.id.index_z);
            letterHash = letter(root, R.id.index_hash);
        }

        private static TextView letter(View root, int id) {
            return (TextView) root.findViewById(id);
        }
    }

    public final TextView titleView;
    public final View cancelButton;
    public final ListView contactList;
    public final ListView searchList;
    public final View indexTouchArea;
    public final IndexBar indexBar;
    public final TextView indexOverlay;
    public final View emptyView;
    public final View searchButton;

    public AddressBookBinding(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_address_book_title);
        cancelButton = root.findViewById(R.id.btn_address_book_cancel);
        contactList = (ListView) root.findViewById(R.id.list_contacts);
        searchList = (ListView) root.findViewById(R.id.list_contact_search);
        indexTouchArea = root.findViewById(R.id.layout_index_bar);
        indexBar = new IndexBar(root);
        indexOverlay = (TextView) root.findViewById(R.id.tv_index_overlay);
        emptyView = root.findViewById(R.id.tv_address_book_empty);
        searchButton = root.findViewById(R.id.btn_address_book_search);
    }
}
