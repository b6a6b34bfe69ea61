package com.lorrarex.zeus.live.animtion;
