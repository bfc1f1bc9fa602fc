package ecommerce_77.android.app.services;

class ServicePlaceholder {

}
