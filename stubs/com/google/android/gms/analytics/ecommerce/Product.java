// Stand-in for Google Analytics' e-commerce Product: holds its values.
package com.google.android.gms.analytics.ecommerce;

/**
 * Public fields here; the library's Product keeps its values private, in a map.
 */
public class Product {
    public String name, category, brand, variant;
    public double price;
    public int quantity;

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setCategory(String category) {
        this.category = category;
        return this;
    }

    public Product setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public Product setVariant(String variant) {
        this.variant = variant;
        return this;
    }

    public Product setPrice(double price) {
        this.price = price;
        return this;
    }

    public Product setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
