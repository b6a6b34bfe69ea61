package com.lorrarex.zeus.fragment;
